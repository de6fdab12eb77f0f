/*
 * Sends the Menu key code to mainActivity.onRemoteButtonClick, with a MenuKeyConnectDeviceAction
 * wrapping showConnectDevice, which onRemoteButtonClick decides whether to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class MenuKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_MENU,
            MenuKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
