/*
 * Turns raw touches on the touchpad controls into D-pad key presses. With controlsType 1 and the
 * premium flag set, each touch goes to a gesture detector, and its swipes and taps become up,
 * down, left, right and center key clicks. The detector is stored on the activity, so it is built
 * on the first touch made while a device is connected and reused after that. With no connection a
 * short toast appears instead, and without premium the premium prompt opens.
 */
package com.zaldaria.firetv.remote

import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.zaldaria.firetv.remote.utils.GestureListener
import com.zaldaria.firetv.remote.utils.MyUtils

internal class ControlsTouchHandler(
    private val controlsType: MutableState<Int>,
    private val activity: MainActivity,
    private val showPremium: () -> Unit,
    private val view: ComposeView
) : Function1<MotionEvent, Unit> {
    override fun invoke(it: MotionEvent) {
        // When premium is set but controlsType is not 1, the event is dropped.
        if (controlsType.value == 1 && MyUtils.IS_PREMIUM) {
            if (activity.isDeviceConnected()) {
                // Built lazily. Its callback captures this handler's view, and any later handler
                // reuses the same detector with that view.
                if (activity.gestureDetector == null) {
                    val callback = object : GestureListener.GestureListenerCallback {
                        override fun onSwipeUp() {
                            // Gesture clicks pass an empty callback, while the D-pad button
                            // actions pass one that opens the connect-device flow.
                            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_UP) {

                            }
                        }

                        override fun onSwipeDown() {
                            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_DOWN) {

                            }
                        }

                        override fun onSwipeLeft() {
                            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_LEFT) {

                            }
                        }

                        override fun onSwipeRight() {
                            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_RIGHT) {

                            }
                        }

                        override fun onTap() {
                            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_CENTER) {

                            }
                        }
                    }
                    activity.gestureDetector =
                        GestureDetector(activity, GestureListener(activity, callback))
                }
                // The non-null assertion holds because the branch above assigns the detector
                // whenever it was null.
                activity.gestureDetector!!.onTouchEvent(it)
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.make_sure_device_connected),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (!MyUtils.IS_PREMIUM) {
            // Reached for any controlsType, so every touch reopens the prompt while the premium
            // flag is unset.
            showPremium()
        }
    }
}
