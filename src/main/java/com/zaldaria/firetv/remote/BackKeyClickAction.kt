/*
 * Sends the Back key code to mainActivity.onRemoteButtonClick, along with a
 * BackKeyConnectDeviceAction wrapping showConnectDevice, which onRemoteButtonClick decides whether
 * to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class BackKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_BACK,
            BackKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
