/*
 * Wraps showConnectDevice in a no-argument callback that only calls it.
 */
package com.zaldaria.firetv.remote

class HomeKeyConnectDeviceAction(private val showConnectDevice: () -> Unit) : () -> Unit {
    override fun invoke() { showConnectDevice() }
}
