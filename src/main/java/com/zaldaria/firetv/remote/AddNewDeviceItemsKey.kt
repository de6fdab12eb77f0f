/*
 * Turns a list index into a key by applying the key function to the device there.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.remote.model.Device

private class AddNewDeviceItemsKey(
  private val key: (Device) -> Any?,
  private val items: List<Device>
) : (Int) -> Any? {
  override operator fun invoke(index: Int): Any? {
    return key.invoke(items[index])
  }
}
