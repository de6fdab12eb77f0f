/*
 * Sends a D-pad left key press through the activity only while controlsType is 0, handing it a
 * callback that opens the connect-device flow; other values do nothing.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

internal class LeftKeyAction(
    private val controlsType: MutableState<Int>,
    private val activity: MainActivity,
    private val view: ComposeView,
    private val showConnectDevice: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (controlsType.value == 0)
            activity.onRemoteButtonClick(view, KeyEvent.KEYCODE_DPAD_LEFT) {
                showConnectDevice()
            }
    }
}
