package com.zaldaria.firetv.remote

import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProductDetails
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbCrypto
import com.zaldaria.firetv.remote.ft_apis.FireTvViewModel
import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.premium.PremiumScreen
import com.zaldaria.firetv.remote.remote.model.Device
import com.zaldaria.firetv.remote.remote.utils.DevicePref
import com.zaldaria.firetv.remote.remote_ecp.api.DeviceRequests
import com.zaldaria.firetv.remote.utils.GestureListener
import com.zaldaria.firetv.remote.utils.MyUtils
import com.zaldaria.firetv.remote.utils.PrefManager
import firetv.FireTvDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Locale

/** The rules jobs 4-14 rest on: ad gating, typed text, channels, rating, gestures, plans, discovery. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class RulesTest {
    @get:Rule val rule = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val tv = FireTvDevice("Den", "AFTKA", "uuid:den", listOf("com.netflix.ninja", "org.new.app"), null)
        .start(0, 0, 0)

    @Before fun reset() {
        MyUtils.IS_PREMIUM = false; MyUtils.REMOTE_REWARDED = true
        MyUtils.DB_CHANNELS = listOf(); MyUtils.billingManager = null
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    @After fun stop() = tv.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A MainActivity whose view model holds an ADB shell to the stand-in TV (port 5555 is not ours). */
    private fun connected(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adb = AdbConnection.create(Socket("127.0.0.1", tv.adbPort()),
            AdbCrypto.generateAdbKeyPair { Base64.getEncoder().encodeToString(it) })
        adb.connect()
        val vm = activity.fireTvViewModel
        for ((name, value) in listOf("connection" to adb, "shell" to adb.open("shell:")))
            FireTvViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }.set(vm, value)
        vm.isConnected.value = true
        idle()
        return activity
    }

    private fun sent(n: Int): List<String> {
        val end = System.currentTimeMillis() + 5000
        while (tv.commands().size < n && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        Thread.sleep(100)
        return tv.commands() - "pm list packages" // the main screen loads channels on connecting

    }

    private fun launch(pkg: String) = "monkey -p $pkg -c android.intent.category.LAUNCHER 1"

    // Job 12: free users with REMOTE_REWARDED share one count across launchers; once it reaches 5
    // the next action runs through the rewarded ad, whose reward starts the count again from 0.
    @Test fun rewardedAdGatesActionsOnceCountReachesFive() {
        val a = connected()
        val netflix = NetflixLaunchClick(a)
        repeat(3) { netflix() }
        repeat(2) { HuluLaunchClick(a)() }
        assertEquals(5, a.COUNT)
        ChannelsItemClick(a, Channels("org.new.app", "New", ""))()
        assertEquals(0, a.COUNT)
        netflix()
        assertEquals(1, a.COUNT)
        val n = launch("com.netflix.ninja"); val h = launch("com.hulu.livingroomplus")
        assertEquals(listOf(n, n, n, h, h, launch("org.new.app"), n), sent(7))
    }

    // Premium users and REMOTE_REWARDED off are never counted and never see an ad.
    @Test fun premiumOrRewardedOffNeverCounts() {
        val a = connected()
        for (premium in listOf(true, false)) {
            MyUtils.IS_PREMIUM = premium; MyUtils.REMOTE_REWARDED = premium
            repeat(6) { NetflixLaunchClick(a)(); ChannelsItemClick(a, Channels("org.new.app", "", ""))() }
            assertEquals(0, a.COUNT)
        }
        assertEquals(24, sent(24).size)
    }

    // Job 8: only the change is typed: several characters at once, a space as %s, any shrink as one
    // backspace; clearing sends nothing; nothing reaches a TV that is not connected.
    @Test fun searchTextSendsOnlyTheChange() {
        val a = connected()
        val value = mutableStateOf(""); val old = mutableStateOf("")
        val type = SearchTextChanged(value, a, old)
        a.fireTvViewModel.isConnected.value = false
        type("q")
        assertEquals("q" to "", value.value to old.value)
        a.fireTvViewModel.isConnected.value = true
        type("")
        for (t in listOf("h", "hel", "hel ", "he", "", "x")) type(t)
        assertEquals("x", value.value)
        assertEquals(listOf("input text 'h'", "input text 'el'", "input text '%s'", "input keyevent 67",
            "input text 'x'"), sent(5))
    }

    // Job 11: the TV's packages are merged with the database list; unknown ones pass through and
    // are written to new_apps under their dot-less name; an empty list passes all; errors give [].
    @Test fun channelsMergeWithDatabaseAndRecordUnknown() {
        val a = connected()
        val netflix = Channels("com.netflix.ninja", "Netflix", "file:///netflix.png")
        MyUtils.DB_CHANNELS = listOf(netflix)
        var got: List<Channels>? = null
        a.loadChannels { got = it }
        val end = System.currentTimeMillis() + 5000
        while (got == null && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertEquals(listOf(netflix, Channels("org.new.app", "org.new.app", "")), got)
        var stored: Any? = null
        a.dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        assertEquals(mapOf("orgnewapp" to "org.new.app"), stored)
        MyUtils.DB_CHANNELS = listOf()
        val raw = mutableListOf(Channels("a.b", "a.b", ""))
        ChannelsFetchedHandler({ got = it }, a).apply { onFetched(raw); assertEquals(raw, got); onError() }
        assertEquals(emptyList<Channels>(), got)
    }

    // Job 4: the rate-us dialog counts at most one launch a day and fires on every third counted day.
    @Test fun ratingDialogOnEveryThirdCountedDay() {
        val sp = ctx.getSharedPreferences("OzFireAppSp", Context.MODE_PRIVATE)
        val pref = PrefManager(ctx)
        val shown = (1..7).map { day ->
            if (day > 1) sp.edit().putString("last_launch_date", "2000-01-0$day").commit()
            pref.shouldShowRatingDialog().also { assertFalse(pref.shouldShowRatingDialog()) }
        }
        assertEquals(listOf(false, false, true, false, false, true, false), shown)
        assertEquals(7, sp.getInt("launch_count", 0))
    }

    // Job 7: a fling is a swipe only when distance and speed both exceed 100; the longer axis
    // decides, equal distances count as vertical; a confirmed tap is a tap.
    @Test fun gesturesNeedDistanceAndSpeedOverHundred() {
        val got = mutableListOf<String>()
        val g = GestureListener(ctx, object : GestureListener.GestureListenerCallback {
            override fun onTap() { got += "tap" }
            override fun onSwipeUp() { got += "up" }
            override fun onSwipeDown() { got += "down" }
            override fun onSwipeLeft() { got += "left" }
            override fun onSwipeRight() { got += "right" }
        })
        fun ev(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0)
        fun fling(dx: Float, dy: Float, v: Float) { g.onFling(ev(200f, 200f), ev(200 + dx, 200 + dy), v, v) }
        fling(101f, 20f, 101f); fling(-101f, 0f, -101f); fling(0f, 101f, 101f); fling(5f, -101f, -101f)
        fling(150f, 150f, 500f); fling(-150f, -150f, 500f)
        fling(100f, 0f, 500f); fling(0f, -100f, 500f); fling(300f, 0f, 100f); fling(0f, 300f, -100f)
        g.onSingleTapConfirmed(ev(0f, 0f))
        assertEquals(listOf("right", "left", "down", "up", "down", "up", "tap"), got)
    }

    private fun phase(micros: Long, label: String, period: String) =
        """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$label","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}"""

    private fun offer(base: String, offer: String?, vararg phases: String) =
        """{"basePlanId":"$base",${offer?.let { "\"offerId\":\"$it\"," } ?: ""}"offerIdToken":"t$base$offer","offerTags":[],"pricingPhases":[${phases.joinToString()}]}"""

    private fun date(field: Int) = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        .format(Calendar.getInstance().apply { add(field, 1) }.time)

    // Job 3: one row per base plan; an offer shows its name, "Due" after its first period at the
    // second phase's price, and today's offer price; a base plan shows "Next" and its one price.
    @Test fun premiumPlanLinesForOfferAndBasePlan() {
        val json = """{"productId":"sub_fire_remote","type":"subs","title":"P","name":"P","description":"",
            "skuDetailsToken":"x","subscriptionOfferDetails":[
            ${offer("monthly", "free-trial", phase(0, "free", "P1W"), phase(1990000, "1.99 a month", "P1M"))},
            ${offer("monthly", null, phase(1990000, "1.99 a month", "P1M"))},
            ${offer("yearly", null, phase(9990000, "9.99 a year", "P1Y"))}]}"""
        val product = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
        rule.setContent { PremiumScreen(ctx, listOf(product)) {} }
        fun shows(vararg texts: String) = texts.forEach { rule.onNodeWithText(it, useUnmergedTree = true).assertExists() }
        fun count(t: String) = rule.onAllNodesWithText(t, useUnmergedTree = true).fetchSemanticsNodes().size
        shows("Free Trial, cancel anytime", "Due ${date(Calendar.WEEK_OF_YEAR)}", "$1.99", " (Free Trial)", "$0.00")
        assertEquals(1, count("Monthly"))
        rule.onNodeWithText("Yearly", useUnmergedTree = true).performClick()
        rule.waitForIdle()
        shows("Next ${date(Calendar.YEAR)}")
        assertEquals(2, count("$9.99"))
        assertEquals(0, count("Free Trial, cancel anytime") + count(" (Free Trial)"))
    }

    // Job 5: an SSDP search finds the stand-in once, with its description's name and model and the
    // replier's address.
    @Test fun discoveryReadsDeviceDescription() {
        System.setProperty("firetv.ssdp.address", "127.0.0.1:${tv.ssdpPort()}")
        try {
            assertEquals(listOf(Device("uuid:den", "AFTKA", "Den", "127.0.0.1")), DeviceRequests.discoverFireTvDevices())
        } finally {
            System.clearProperty("firetv.ssdp.address")
        }
    }

    // Job 5: the saved device survives an activity restart.
    @Test fun savedDeviceSurvivesRestart() {
        val device = Device("uuid:den", "AFTKA", "", "127.0.0.1")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        DevicePref(first.get()).saveConnectedDevice(device)
        first.destroy()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(device, DevicePref(second).connectedDevice)
    }
}
