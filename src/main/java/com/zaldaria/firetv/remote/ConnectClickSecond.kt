/*
 * Like ConnectClickFirst, each invoke calls the given connect action.
 */
package com.zaldaria.firetv.remote

private class ConnectClickSecond(
    private val connect: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        connect()
    }
}
