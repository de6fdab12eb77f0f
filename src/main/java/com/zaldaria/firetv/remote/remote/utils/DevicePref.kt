/*
 * Saves and reads back one connected device in private SharedPreferences, one string key per
 * field. Saving again replaces the previous device.
 */
package com.zaldaria.firetv.remote.remote.utils

import android.content.Context
import com.zaldaria.firetv.remote.remote.model.Device

/** The connected device, kept in SharedPreferences so it survives a restart. */
class DevicePref(context: Context) {
    private val pref = context.getSharedPreferences("device_pref", Context.MODE_PRIVATE)

    fun saveConnectedDevice(device: Device) {
        pref.edit().putString(UDN, device.udn).putString(MODEL, device.modelName)
            .putString(NAME, device.userDeviceName).putString(HOST, device.host).apply()
    }

    val connectedDevice: Device?
        get() = pref.getString(HOST, null)?.let {
            Device(pref.getString(UDN, "")!!, pref.getString(MODEL, "")!!, pref.getString(NAME, "")!!, it)
        }

    private companion object {
        const val UDN = "udn"
        const val MODEL = "model_name"
        const val NAME = "user_device_name"
        const val HOST = "host"
    }
}
