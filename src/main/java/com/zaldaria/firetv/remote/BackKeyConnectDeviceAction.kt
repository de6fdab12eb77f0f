package com.zaldaria.firetv.remote

/**
 * Does nothing but call showConnectDevice; the Back key handler passes it on.
 */
class BackKeyConnectDeviceAction(private val showConnectDevice: () -> Unit) : () -> Unit {
    override fun invoke() { showConnectDevice() }
}
