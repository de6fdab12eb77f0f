/*
 * Sends the activity-manager command that opens system settings through the activity's command
 * runner, passing the connect-device lambda wrapped as a callback.
 */
package com.zaldaria.firetv.remote

import androidx.compose.ui.platform.ComposeView

class OpenSettingsAction(
    private val activity: MainActivity,
    private val view: ComposeView,
    private val showConnectDevice: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        activity.executeCommand(view, "am start -a android.settings.SETTINGS", ShowConnectDeviceCallback(showConnectDevice))
    }
}
