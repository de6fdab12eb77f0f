/*
 * Sets the shared showAddDeviceScreen flag to true if it is false, so repeated clicks change
 * nothing.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class AddDeviceClick(
    private val showAddDeviceScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!showAddDeviceScreen.value) {
            showAddDeviceScreen.value = true
        }
    }
}
