/*
 * Stops device scanning on the activity first, then sets the add-device screen flag to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

internal class StopScanningAction(
    private val activity: MainActivity,
    private val showAddDeviceScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activity.stopScanning()
        showAddDeviceScreen.value = false
    }
}
