/*
 * Handles scan results: a non-empty list replaces the shown devices and stops scanning, while null
 * or empty results are ignored and scanning goes on.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import com.zaldaria.firetv.remote.remote.model.Device

class AddNewDeviceScanResult(
  private val availableDevices: MutableState<List<Device>>,
  private val activity: MainActivity
) : (List<Device>?) -> Unit {
  override operator fun invoke(devices: List<Device>?) {
    if (!devices.isNullOrEmpty()) {
      availableDevices.value = devices
      activity.stopScanning()
    }
  }
}
