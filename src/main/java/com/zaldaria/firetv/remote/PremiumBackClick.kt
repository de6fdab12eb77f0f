/*
 * Back handler that sets showPremiumScreen to false, whatever its current state.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class PremiumBackClick(
    private val showPremiumScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPremiumScreen.value = false
    }
}
