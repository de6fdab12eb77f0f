/*
 * Invoking sets the showAddDeviceScreen state to true. Nothing here sets it back to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

private class ShowAddDeviceScreen(private val showAddDeviceScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAddDeviceScreen.value = true
    }
}
