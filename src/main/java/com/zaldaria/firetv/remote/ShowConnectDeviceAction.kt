/*
 * Wraps a callback in a file-private function object that runs it when invoked.
 */
package com.zaldaria.firetv.remote

private class ShowConnectDeviceAction(private val showConnectDevice: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        showConnectDevice()
    }
}
