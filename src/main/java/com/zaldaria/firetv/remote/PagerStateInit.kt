/*
 * Returns the constant 2 on every call, as an initializer for a pager.
 */
package com.zaldaria.firetv.remote

internal object PagerStateInit : () -> Int {
    override fun invoke(): Int = 2
}
