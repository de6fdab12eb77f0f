/*
 * Runs on the given coroutine scope. It records the chosen device name, asks the activity to load
 * channels, and then hides the add-device screen by setting its flag to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import com.zaldaria.firetv.remote.model.Channels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectDeviceAction(
    private val coroutineScope: CoroutineScope,
    private val dName: MutableState<String>,
    private val activity: MainActivity,
    private val showAddDeviceScreen: MutableState<Boolean>,
    private val channels: MutableState<List<Channels>>
) : (String) -> Unit {
    override fun invoke(deviceName: String) {
        coroutineScope.launch {
            // An empty name leaves the previous dName value in place.
            if (deviceName.isNotEmpty()) {
                dName.value = deviceName
            }
            // An empty channel result keeps the current list instead of clearing it.
            activity.loadChannels { result ->
                if (result.isNotEmpty()) {
                    channels.value = result
                }
            }
            showAddDeviceScreen.value = false
        }
    }
}
