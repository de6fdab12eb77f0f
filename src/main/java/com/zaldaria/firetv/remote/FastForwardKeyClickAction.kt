/*
 * Handles a click by forwarding the media fast-forward key code to
 * mainActivity.onRemoteButtonClick, also passing a FastForwardKeyConnectDeviceAction built around
 * showConnectDevice, which onRemoteButtonClick decides whether to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class FastForwardKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            FastForwardKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
