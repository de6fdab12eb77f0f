package com.zaldaria.firetv.remote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.firetv.remote.remote.model.Device
import com.zaldaria.firetv.remote.remote.utils.DevicePref
import com.zaldaria.firetv.remote.utils.MyUtils
import com.zaldaria.firetv.remote.utils.PrefManager
import firetv.FireTvDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 4-14: MainActivity driven through its Compose UI against the Fire TV stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class MainScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var tv: FireTvDevice
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun setUp() {
        MyUtils.IS_PREMIUM = false
        MyUtils.REMOTE_REWARDED = true
        MyUtils.DB_CHANNELS = listOf()
        MyUtils.billingManager = null
        FirebaseDatabase.getInstance().reference.setValue(null)
        tv = FireTvDevice("Living Room", "AFTMM", "uuid:tv", listOf("com.netflix.ninja", "com.example.tvapp"), null)
            .start(0, 0, 5555)
        System.setProperty("firetv.ssdp.address", "127.0.0.1:${tv.ssdpPort()}")
    }

    @After fun tearDown() {
        scenario?.close()
        tv.stop()
    }

    /** Starts MainActivity; connected = a device saved by an earlier run, which the app reconnects. */
    private fun launch(connected: Boolean = true): MainActivity {
        if (connected) DevicePref(ctx).saveConnectedDevice(Device("uuid:tv", "AFTMM", "Living Room", "127.0.0.1"))
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        if (connected) waitText("Connected")
        var activity: MainActivity? = null
        scenario!!.onActivity { activity = it }
        return activity!!
    }

    private fun waitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun sent() = tv.commands().filter { it != "pm list packages" }

    private fun assertSent(vararg commands: String) {
        rule.waitUntil(10_000) { rule.waitForIdle(); sent().size >= commands.size }
        assertEquals(commands.toList(), sent())
    }

    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    // The app's images carry no labels; on the controls tab they come in this order.
    private fun image(i: Int) = rule.onAllNodes(hasClickAction() and hasContentDescription("") and
            !hasText("", substring = true))[i]
    private val POWER = 0; private val PREMIUM = 1; private val CHANNELS_TAB = 3; private val SETTINGS_TAB = 4
    private val TOUCHPAD = 6; private val BACK_KEY = 7; private val VOICE = 13; private val KEYBOARD = 14
    private val TV_SETTINGS = 15

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    // Job 4: top bar opens the premium and add-device overlays; Back closes them, not the app.
    @Test fun topBarOverlaysCloseOnBack() {
        val activity = launch(connected = false)
        rule.onNodeWithText("Not connected").assertExists()
        image(PREMIUM).performClick()
        rule.onNodeWithText("Get premium now").assertExists()
        back()
        rule.onNodeWithText("Get premium now").assertDoesNotExist()
        rule.onNodeWithContentDescription("Add").performClick()
        rule.onNodeWithText("Select device").assertExists()
        back()
        rule.onNodeWithText("Select device").assertDoesNotExist()
        assertFalse(activity.isFinishing)
    }

    // Job 4: on the third launch day the rate-us dialog asks; "Rate now" opens the store page.
    @Test fun rateNowOnThirdLaunchDayOpensStorePage() {
        ctx.getSharedPreferences("OzFireAppSp", 0).edit().putInt("launch_count", 2).commit()
        val activity = launch(connected = false)
        click("Rate now")
        rule.onNodeWithText("Rate us").assertDoesNotExist()
        assertEquals("market://details?id=${ctx.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    // Rate-us rule: "Later" asks again on a later third day, "No thanks" never again.
    @Test fun laterAsksAgainNoThanksDoesNot() {
        for ((answer, asksAgain) in listOf("Later" to true, "No thanks" to false)) {
            ctx.getSharedPreferences("OzFireAppSp", 0).edit().putInt("launch_count", 2).putString("last_launch_date", "").commit()
            launch(connected = false)
            click(answer)
            ctx.getSharedPreferences("OzFireAppSp", 0).edit().putInt("launch_count", 5).putString("last_launch_date", "").commit()
            launch(connected = false)
            assertEquals(answer, asksAgain, rule.onAllNodesWithText("Rate us").fetchSemanticsNodes().isNotEmpty())
            ctx.getSharedPreferences("OzFireAppSp", 0).edit().clear().commit()
        }
    }

    // Job 5: scan finds the TV, tap connects over ADB, the how-to dialog shows, the name is shown and saved.
    @Test fun addDeviceFindsConnectsAndSavesTv() {
        launch(connected = false)
        click("Connect a device")
        waitText("Living Room")
        click("Living Room")
        rule.onNodeWithText("Enable ADB debugging on your Fire TV").assertExists()
        rule.onAllNodesWithText("OK").onLast().performClick()
        waitText("Connected")
        rule.onNodeWithText("Select device").assertDoesNotExist()
        rule.onNodeWithText("Living Room").assertExists()
        assertEquals("127.0.0.1", DevicePref(ctx).connectedDevice?.host)
        rule.waitUntil(10_000) { "pm list packages" in tv.commands() }
    }

    // Job 5 error path: a listed TV that is off gives the "make sure" toast; Cancel closes the list.
    @Test fun tvThatIsOffToastsAndCancelCloses() {
        launch(connected = false)
        click("Connect a device")
        waitText("Living Room")
        tv.stop()
        click("Living Room")
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.make_sure_device_is_on) }
        click("Cancel")
        rule.onNodeWithText("Select device").assertDoesNotExist()
        rule.onNodeWithText("Not connected").assertExists()
    }

    // Job 6: D-pad, page keys, TV settings and power each send their command.
    @Test fun remoteKeysReachTheTv() {
        launch()
        listOf("▲", "▼", "◀", "▶", "OK").forEach(::click)
        (BACK_KEY..BACK_KEY + 5).forEach { image(it).performClick() }
        image(TV_SETTINGS).performClick()
        image(POWER).performClick()
        assertSent(*(listOf(19, 20, 21, 22, 23, 4, 82, 3, 89, 85, 90).map { "input keyevent $it" } +
                "am start -a android.settings.SETTINGS" + "input keyevent 26").toTypedArray())
    }

    // Job 6/11 rule: without a TV, D-pad, page keys, TV settings and the channels button open add-device.
    @Test fun withoutTvKeysOpenAddDevice() {
        launch(connected = false)
        listOf({ click("▲") }, { image(BACK_KEY).performClick() }, { image(TV_SETTINGS).performClick() }, {
            image(CHANNELS_TAB).performClick()
            rule.onNodeWithText("Make sure your Fire TV is connected").assertExists()
            click("Connect")
        }).forEach { open ->
            open()
            rule.onNodeWithText("Select device").assertExists()
            back()
        }
        assertTrue(sent().isEmpty())
    }

    // Job 7: a premium user's swipe and tap on the touchpad become D-pad keys.
    @Test fun touchpadSwipeAndTapSendKeys() {
        MyUtils.IS_PREMIUM = true
        launch()
        image(TOUCHPAD).performClick()
        val pad = rule.onNodeWithText("Swipe to move, tap to select")
        pad.performTouchInput { swipe(center + Offset(0f, 100f), center - Offset(0f, 100f), 200) }
        pad.performTouchInput { click() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertSent("input keyevent 19", "input keyevent 23")
    }

    // Job 7 rule: the touchpad asks a free user for premium and sends nothing.
    @Test fun touchpadAsksFreeUserForPremium() {
        launch()
        image(TOUCHPAD).performClick()
        rule.onNodeWithText("Swipe to move, tap to select").performTouchInput { click() }
        rule.onNodeWithText("Get premium now").assertExists()
        assertTrue(sent().isEmpty())
    }

    // Job 8: typed text goes out as it changes: several letters at once, a space as %s, a deletion as backspace.
    @Test fun keyboardSendsTextSpaceAndBackspace() {
        launch()
        image(KEYBOARD).performClick()
        for (text in listOf("hi", "hi ", "hi")) {
            settleDialog()
            rule.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }
        }
        settleDialog()
        assertSent("input text 'hi'", "input text '%s'", "input keyevent 67")
    }

    /** Runs frames, then lays out the Compose dialog window, which Robolectric leaves with its layout pending. */
    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    private fun settleDialog() {
        repeat(3) { rule.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.measureAndLayoutForTest()
    }

    // Job 9: the recogniser's best result is typed on the TV. A free user's sixth press opens the
    // recogniser from the rewarded ad's reward, and the count starts again from 0.
    @Test fun voiceResultIsTypedOnTv() {
        val activity = launch()
        activity.COUNT = 5
        image(VOICE).performClick()
        assertEquals(0, activity.COUNT)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("tv show", "tea show")))
        assertSent("input text 'tv%sshow'")
    }

    // Job 10: the app shortcuts on the second key page launch Netflix, Star+, Disney+ and Hulu.
    @Test fun appShortcutsLaunchTheirPackages() {
        launch()
        rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(1)
        (BACK_KEY..BACK_KEY + 3).forEach { image(it).performClick() }
        assertSent(*listOf("com.netflix.ninja", "com.disney.starplus", "com.disney.disneyplus", "com.hulu.livingroomplus")
            .map { "monkey -p $it -c android.intent.category.LAUNCHER 1" }.toTypedArray())
    }

    // Job 11: the TV's apps are listed with database names (unknown ones by package, reported to new_apps); tap launches.
    @Test fun channelsListTvAppsAndLaunchOnTap() {
        FirebaseDatabase.getInstance().reference.child("apps/netflix")
            .setValue(mapOf("name" to "Netflix", "icon" to "", "package" to "com.netflix.ninja"))
        launch()
        image(CHANNELS_TAB).performClick()
        waitText("Netflix")
        rule.onNodeWithText("com.example.tvapp").assertExists()
        click("Netflix")
        assertSent("monkey -p com.netflix.ninja -c android.intent.category.LAUNCHER 1")
        var reported: Any? = null
        FirebaseDatabase.getInstance().reference.child("new_apps/comexampletvapp")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { reported = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.example.tvapp", reported)
    }

    // Job 12: a free user's sixth power press first shows the rewarded ad, then powers, and the count starts
    // again from 0; an action asked for before an ad has loaded does not run.
    @Test fun sixthFreeActionShowsRewardedAdThenRuns() {
        val activity = launch()
        repeat(6) { image(POWER).performClick() }
        assertSent(*Array(6) { "input keyevent 26" })
        assertEquals(0, activity.COUNT)
        activity.showRewardedAd {} // uses up the loaded ad; the next one loads only when the looper runs
        var ran = false
        activity.showRewardedAd { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ran)
    }

    // Job 13: the chosen language is saved and the app restarts at onboarding.
    @Test fun languageIsSavedAndAppRestarts() {
        val activity = launch(connected = false)
        image(SETTINGS_TAB).performClick()
        click("Language")
        click("Français")
        click("Done")
        assertEquals("fr", PrefManager(ctx).locale)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    // Job 14: haptic feedback is off by default, the switch turns it on, it survives a restart and buzzes on a key.
    @Test fun hapticSwitchIsSavedLoadedAndUsed() {
        var activity = launch()
        val root = { a: Activity -> shadowOf(a.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)) }
        image(POWER).performClick()
        assertTrue(root(activity).lastHapticFeedbackPerformed() != HapticFeedbackConstants.VIRTUAL_KEY)
        image(SETTINGS_TAB).performClick()
        rule.onNode(isToggleable()).assertIsOff().performClick()
        activity = launch()
        image(SETTINGS_TAB).performClick()
        rule.onNode(isToggleable()).assertIsOn()
        image(POWER).performClick()
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, root(activity).lastHapticFeedbackPerformed())
    }
}
