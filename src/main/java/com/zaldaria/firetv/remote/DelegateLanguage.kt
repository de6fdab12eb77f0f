/*
 * Adapts showLanguage into a function object whose invoke calls it once.
 */
package com.zaldaria.firetv.remote

private class DelegateLanguage(private val showLanguage: () -> Unit) : () -> Unit {
    override fun invoke() {
        showLanguage.invoke()
    }
}
