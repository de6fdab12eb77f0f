/*
 * Clears all five overlay flags in one call: the rate-us and connect-info dialogs and the
 * add-device, languages and premium screens.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class CloseScreensOnBack(
    private val rateUsDialog: MutableState<Boolean>,
    private val showConnectInfoDialog: MutableState<Boolean>,
    private val showAddDeviceScreen: MutableState<Boolean>,
    private val showLanguagesScreen: MutableState<Boolean>,
    private val showPremiumScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flags are independent of each other, so the order of these checks does not matter.
        // Any overlays that are open at the same moment all close together.
        if (rateUsDialog.value) {
            rateUsDialog.value = false
        }
        if (showConnectInfoDialog.value) {
            showConnectInfoDialog.value = false
        }
        if (showAddDeviceScreen.value) {
            showAddDeviceScreen.value = false
        }
        if (showLanguagesScreen.value) {
            showLanguagesScreen.value = false
        }
        if (showPremiumScreen.value) {
            showPremiumScreen.value = false
        }
    }
}
