/*
 * Sends the media play/pause key code to mainActivity.onRemoteButtonClick, with a
 * PlayPauseKeyConnectDeviceAction wrapping showConnectDevice, which onRemoteButtonClick decides
 * whether to run.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView

class PlayPauseKeyClickAction(
    private val mainActivity: MainActivity,
    private val composeView: ComposeView,
    private val showConnectDevice: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mainActivity.onRemoteButtonClick(composeView, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            PlayPauseKeyConnectDeviceAction(showConnectDevice)
        )
    }
}
