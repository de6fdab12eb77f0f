/*
 * Starts a FireTvDevice on loopback and points firetv.ssdp.address at its SSDP port. It then
 * brings up OnboardingActivity, saving a PNG of its first frame. From there it follows each
 * activity the current one starts until none is started, and saves the last screen. The device is
 * stopped even if a step throws.
 */
package com.zaldaria.firetv.remote

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewTreeObserver
import firetv.FireTvDevice
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * Not a test: the host's part of starting the app (`mvn -B test -Dtest=StartApp`). Starts the Fire TV
 * stand-in on loopback, launches the launcher activity, starts what it starts and saves a PNG of
 * each screen to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {
    @Test
    fun start() {
        // Commands the device receives are logged to target/firetv-commands.log.
        val device = FireTvDevice("Living Room", "AFTMM", "uuid:stand-in", listOf("com.netflix.ninja"),
            Paths.get("target/firetv-commands.log")).start(0, 0, 5555)
        System.setProperty("firetv.ssdp.address", "127.0.0.1:${device.ssdpPort()}")
        try {
            // Only create runs here, so the pre-draw listener is attached before the first frame
            // is drawn.
            val start = Robolectric.buildActivity(OnboardingActivity::class.java).create()
            var activity: Activity = start.get()
            // The splash shows until the app's start checks answer: saved from the first frame.
            val decor = activity.window.decorView
            decor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing itself first means only the first frame is saved.
                    decor.viewTreeObserver.removeOnPreDrawListener(this)
                    shot(activity, "splash")
                    return true
                }
            })
            start.start().postCreate(null).resume().visible()
            while (true) {
                // Fifty 100 ms steps give each activity 5 s of main-looper time before its next
                // started intent is read.
                repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
                val next = shadowOf(activity).nextStartedActivity ?: break
                // The new activity is built with the intent it was started with, so its extras
                // reach it.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shot(activity, activity.javaClass.simpleName)
        } finally {
            device.stop()
        }
    }

    /**
     * Draws the whole decor view into an ARGB bitmap and writes it as target/screen-<name>.png,
     * overwriting earlier runs.
     */
    private fun shot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen-$name.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
