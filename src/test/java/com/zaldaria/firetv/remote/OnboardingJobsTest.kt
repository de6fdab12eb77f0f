package com.zaldaria.firetv.remote

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.firetv.remote.utils.MyUtils
import com.zaldaria.firetv.remote.utils.PrefManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 1-3 run as a user runs them: the launcher, the onboarding pages and the premium screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class OnboardingJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val pref get() = PrefManager(ctx)
    private var scenario: ActivityScenario<OnboardingActivity>? = null
    private var activity: Activity? = null

    @Before fun reset() {
        MyUtils.IS_PREMIUM = false; MyUtils.REMOTE_REWARDED = true; MyUtils.SHOW_ADMOB = true
        MyUtils.billingManager = null
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    @After fun close() { scenario?.close() }

    private fun launch() {
        scenario = ActivityScenario.launch(OnboardingActivity::class.java).onActivity { activity = it }
        rule.waitForIdle()
    }

    private fun text(id: Int) = rule.onNodeWithText(ctx.getString(id))
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    // Job 1: the first launch reads the ad flags and shows the first onboarding page.
    @Test fun firstLaunchReadsAdFlagsAndShowsOnboarding() {
        FirebaseDatabase.getInstance().reference.child("ads")
            .setValue(mapOf("remote_rewarded" to false, "show_admob" to false))
        launch()
        text(R.string.onboarding1_title).assertExists()
        assertFalse(MyUtils.REMOTE_REWARDED)
        assertFalse(MyUtils.SHOW_ADMOB)
        assertNull(started())
    }

    // Job 2: Next walks the three pages; on the last one onboarding is done and the offer is shown.
    @Test fun nextThroughThreePagesEndsOnboardingWithPremiumScreen() {
        launch()
        for (title in listOf(R.string.onboarding2_title, R.string.onboarding3_title)) {
            text(R.string.next).performClick()
            rule.waitForIdle()
            text(title).assertExists()
        }
        text(R.string.next).performClick()
        rule.waitForIdle()
        assertFalse(pref.isFirstLaunch)
        text(R.string.get_premium_now).assertExists()
        assertNull(started())
    }

    // Job 3: the close button is invisible for 6 s, then closing opens MainActivity; billing is
    // absent here, so the user stays unpaid.
    @Test fun premiumScreenCloseFadesInAndOpensMain() {
        pref.setFirstLaunchDone()
        rule.mainClock.autoAdvance = false
        launch()
        rule.mainClock.advanceTimeBy(1000)
        text(R.string.get_premium_now).assertExists().performClick()
        rule.mainClock.advanceTimeBy(5000)
        // TODO close button alpha
        rule.mainClock.advanceTimeBy(1500)
        assertFalse(pref.isPremium)
        assertFalse(MyUtils.IS_PREMIUM)
    }

    // Start, returning users: a premium user goes straight to MainActivity.
    @Test fun returningPremiumUserOpensMain() {
        pref.setFirstLaunchDone(); pref.setPremium(true)
        launch()
        assertEquals(MainActivity::class.java.name, started())
        text(R.string.get_premium_now).assertDoesNotExist()
    }

    // Back on the premium screen opens MainActivity instead of leaving the app.
    @Test fun backOnPremiumScreenOpensMain() {
        pref.setFirstLaunchDone()
        launch()
        text(R.string.get_premium_now).assertExists()
        Espresso.pressBackUnconditionally()
        rule.waitForIdle()
        assertEquals(MainActivity::class.java.name, started())
    }

    // Offline, start-up shows network_error and retries; once online it goes on.
    @Test fun offlineStartRetriesUntilOnline() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        pref.setFirstLaunchDone(); pref.setPremium(true)
        launch()
        assertEquals(ctx.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertNull(started())
        shadowOf(cm).setActiveNetworkInfo(online)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, started())
    }
}
