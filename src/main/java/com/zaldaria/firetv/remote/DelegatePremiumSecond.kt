/*
 * Adapts showPremium into a function object whose invoke calls it once.
 */
package com.zaldaria.firetv.remote

private class DelegatePremiumSecond(private val showPremium: () -> Unit) : () -> Unit {
    override fun invoke() {
        showPremium.invoke()
    }
}
