/*
 * Function object whose invoke forwards straight to the wrapped click callback.
 */
package com.zaldaria.firetv.remote.components

internal class AvailableDeviceRowClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
