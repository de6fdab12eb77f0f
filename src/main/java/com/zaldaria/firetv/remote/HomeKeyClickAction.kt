/*
 * Sends the Home key code to mainActivity.onRemoteButtonClick, together with a
 * HomeKeyConnectDeviceAction wrapping showConnectDevice, which onRemoteButtonClick decides whether
 * to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class HomeKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_HOME,
            HomeKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
