/*
 * Wraps a no-argument lambda as a class and forwards each invoke to it unchanged.
 */
package com.zaldaria.firetv.remote

class ShowConnectDeviceCallback(private val showConnectDevice: () -> Unit) : () -> Unit {
    override fun invoke() {
        showConnectDevice()
    }
}
