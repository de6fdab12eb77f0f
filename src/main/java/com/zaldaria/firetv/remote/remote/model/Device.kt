/*
 * Discovered device details, copied from the discovery model without nulls.
 */
package com.zaldaria.firetv.remote.remote.model

data class Device(
    val udn: String,
    val modelName: String,
    val userDeviceName: String,
    val host: String
) {
    companion object {
        /**
         * Each null field becomes an empty string.
         */
        fun fromDevice(device: com.zaldaria.firetv.remote.remote_ecp.model.Device) = Device(
            device.udn.orEmpty(), device.modelName.orEmpty(),
            device.userDeviceName.orEmpty(), device.host.orEmpty()
        )
    }
}
