/*
 * Wraps a connect action as a callable, and each invoke runs it once.
 */
package com.zaldaria.firetv.remote

private class ConnectClickFirst(
    private val connect: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        connect()
    }
}
