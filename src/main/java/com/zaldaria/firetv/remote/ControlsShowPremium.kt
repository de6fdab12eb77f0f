/*
 * Sets showPremiumScreen to true every time; calling it while the flag is already true writes the
 * same value again.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class ControlsShowPremium(
    private val showPremiumScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPremiumScreen.value = true
    }
}
