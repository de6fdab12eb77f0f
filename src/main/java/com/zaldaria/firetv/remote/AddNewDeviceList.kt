/*
 * Fills a lazy list with one entry per discovered device, read from the shared state each time the
 * builder runs. Tapping an entry either reports the already connected device at once or starts a
 * connection through the activity's view model. The device is saved and its name reported only
 * when the callback signals success. An exception thrown while starting the connection shows a
 * short toast instead.
 */
package com.zaldaria.firetv.remote

import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.zaldaria.firetv.remote.components.AvailableDevice
import com.zaldaria.firetv.remote.ft_apis.FireTvViewModel
import com.zaldaria.firetv.remote.remote.model.Device
import com.zaldaria.firetv.remote.remote.utils.DevicePref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddNewDeviceList(
  private val availableDevices: MutableState<List<Device>>,
  private val activity: MainActivity,
  private val onConnectClick: (String) -> Unit,
  private val showConnectInfo: () -> Unit,
  private val coroutineScope: CoroutineScope
) : (LazyListScope) -> Unit {
  override operator fun invoke(listScope: LazyListScope) {
    val list = availableDevices.value
    listScope.items(count = list.size) {
      val device = list[it]
      // Falls back to the model name when the user-chosen name is empty.
      val deviceName = if (device.userDeviceName.isNotEmpty()) device.userDeviceName else
        device.modelName
      fun connect(device: Device) {
        val connectState = object : FireTvViewModel.ConnectionCallback {
          override fun onConnectionResult(success: Boolean) {
            if (success) {
              DevicePref(activity).saveConnectedDevice(device)
              onConnectClick(deviceName)
            }
          }
        }
        activity.fireTvViewModel.connect(device.host,connectState)
      }

      AvailableDevice(deviceName) {
          // The !! requires a saved device whenever the activity reports a connection.
          if (activity.isDeviceConnected() && device.host == DevicePref(activity).connectedDevice!!.host) {
            onConnectClick(deviceName)
            return@AvailableDevice
          } else {
            try {
              connect(device)
              showConnectInfo()
            } catch (e: Exception) {
              coroutineScope.launch {
                Toast.makeText(
                  activity, activity.getString(R.string.make_sure_device_is_on), Toast.LENGTH_SHORT
                ).show()
              }
            }
          }
      }
    }
  }
}
