/*
 * Drives OnboardingActivity through Robolectric and the Compose test rule the way a user would.
 * Each test starts from reset, which restores the shared MyUtils flags and empties the Firebase
 * root. It then sets prefs, network info or database values and calls launch, which keeps the
 * activity so started can read the intents it fires. Screens are found by their string resources
 * through text. Leaving onboarding is checked by the class name of the next started activity.
 */
package com.zaldaria.firetv.remote

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Jobs 1-3 run as a user runs them: the launcher, the onboarding pages and the premium screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class OnboardingJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use builds a fresh PrefManager over the application context and sees what
     * earlier steps wrote.
     */
    private val pref get() = PrefManager(ctx)
    private var scenario: ActivityScenario<OnboardingActivity>? = null
    private var activity: Activity? = null

    @Before fun reset() {
        // Job 1 writes false to both ad flags and asserts false, so starting them at true proves
        // the values came from the database.
        MyUtils.IS_PREMIUM = false; MyUtils.REMOTE_REWARDED = true; MyUtils.SHOW_ADMOB = true
        MyUtils.billingManager = null
        // Clears the whole database so ad flags written by one test never reach the next.
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    /**
     * The scenario is null when a test fails before launch.
     */
    @After fun close() { scenario?.close() }

    private fun launch() {
        // The activity is kept for shadowOf in started; waitForIdle lets the first composition
        // settle before any node is queried.
        scenario = ActivityScenario.launch(OnboardingActivity::class.java).onActivity { activity = it }
        rule.waitForIdle()
    }

    private fun text(id: Int) = rule.onNodeWithText(ctx.getString(id))
    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next started
     * activity or null once none are left.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    // Job 1: the first launch reads the ad flags and shows the first onboarding page; the start
    // check runs once, not again when the screen recomposes.
    @Test fun firstLaunchReadsAdFlagsAndShowsOnboarding() {
        FirebaseDatabase.getInstance().reference.child("ads")
            .setValue(mapOf("remote_rewarded" to false, "show_admob" to false))
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        var checks = 0
        // Wraps the current NetworkInfo so every state query is counted and answers CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(object : NetworkInfo(cm.activeNetworkInfo!!) {
            override fun getState(): State { checks++; return State.CONNECTED }
        })
        launch()
        text(R.string.onboarding1_title).assertExists()
        // A count of 1 shows the start check ran once, not on every recomposition.
        assertEquals(1, checks)
        assertFalse(MyUtils.REMOTE_REWARDED)
        assertFalse(MyUtils.SHOW_ADMOB)
        // Null means the user stays on the onboarding pages.
        assertNull(started())
    }

    // Job 2: Next walks the three pages; on the last one onboarding is done and the offer is shown.
    @Test fun nextThroughThreePagesEndsOnboardingWithPremiumScreen() {
        launch()
        // The launch shows page 1, so two Next clicks reach pages 2 and 3; the third click below
        // ends onboarding.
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

    // Job 3: the close button stays invisible for 6 s, then fades in; closing opens MainActivity.
    // Billing is absent here, so "get premium now" leaves the user unpaid.
    @Test fun premiumScreenCloseFadesInAndOpensMain() {
        pref.setFirstLaunchDone()
        // With auto-advance off, time moves only through advanceTimeBy, so the fade can be sampled
        // at chosen moments.
        rule.mainClock.autoAdvance = false
        launch()
        rule.mainClock.advanceTimeBy(1000)
        text(R.string.get_premium_now).performClick()
        // The node clicked later as the close button; its window bounds are sampled by pixels.
        val close = rule.onNode(hasClickAction() and hasContentDescriptionExactly(""))
        // Draws the decor view into a bitmap and reads the pixels inside the node's bounds,
        // truncated to whole pixels, so visibility is judged by what is drawn.
        fun pixels(): List<Int> {
            val r = close.fetchSemanticsNode().boundsInWindow
            val v = activity!!.window.decorView
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            return IntArray(r.width.toInt() * r.height.toInt())
                .also { b.getPixels(it, 0, r.width.toInt(), r.left.toInt(), r.top.toInt(), r.width.toInt(), r.height.toInt()) }.toList()
        }
        val hidden = pixels()
        // The clock now stands at 1000 + 4800 = 5800 ms, still under 6 s, so the area must look
        // unchanged.
        rule.mainClock.advanceTimeBy(4800)
        assertEquals(hidden, pixels())
        // Another 800 ms brings the clock to 6600 ms, past 6 s, so the drawn pixels must differ.
        rule.mainClock.advanceTimeBy(800)
        assertNotEquals(hidden, pixels())
        // reset cleared billingManager, and this checks that the click left both premium flags
        // unset.
        assertFalse(pref.isPremium || MyUtils.IS_PREMIUM)
        assertNull(started())
        close.performClick()
        assertEquals(MainActivity::class.java.name, started())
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
        // pressBackUnconditionally does not throw if the back press would close the activity.
        Espresso.pressBackUnconditionally()
        rule.waitForIdle()
        assertEquals(MainActivity::class.java.name, started())
    }

    // Offline, start-up toasts network_error and checks again until the network is back.
    @Test fun offlineStartRetriesUntilOnline() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        // getState post-decrements, so calls with 3, 2 and 1 left report DISCONNECTED and later
        // calls report CONNECTED, which gives three toasts.
        var offlineChecks = 3
        shadowOf(cm).setActiveNetworkInfo(object : NetworkInfo(cm.activeNetworkInfo!!) {
            override fun getState() = if (offlineChecks-- > 0) State.DISCONNECTED else State.CONNECTED
        })
        pref.setFirstLaunchDone(); pref.setPremium(true)
        launch()
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals(ctx.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, started())
        // The second read is null, so MainActivity was started only once despite the retries.
        assertNull(started())
    }
}
