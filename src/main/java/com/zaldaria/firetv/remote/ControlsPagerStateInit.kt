/*
 * Returns the constant 2 on every call, whatever state exists, as an initializer for a pager.
 */
package com.zaldaria.firetv.remote

internal object ControlsPagerStateInit : () -> Int {
    override fun invoke(): Int = 2
}
