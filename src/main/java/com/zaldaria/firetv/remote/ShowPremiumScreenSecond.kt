/*
 * Invoking sets the showPremiumScreen state to true. Nothing here sets it back to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

private class ShowPremiumScreenSecond(
    private val showPremiumScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPremiumScreen.value = true
    }
}
