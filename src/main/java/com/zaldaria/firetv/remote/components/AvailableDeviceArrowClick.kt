/*
 * Wraps a callback as a function object; invoking it just runs the callback.
 */
package com.zaldaria.firetv.remote.components

internal class AvailableDeviceArrowClick(private val onClick:()-> Unit):()-> Unit{
    override fun invoke() {
        onClick()
    }
}
