/*
 * Wraps a back-click callback as a function object that forwards each call to it unchanged.
 */
package com.zaldaria.firetv.remote

internal class BackClickAction(
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
