/*
 * Sends the media rewind key code to mainActivity.onRemoteButtonClick, with a
 * RewindKeyConnectDeviceAction wrapping showConnectDevice, which onRemoteButtonClick decides
 * whether to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class RewindKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_MEDIA_REWIND,
            RewindKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
