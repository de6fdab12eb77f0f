/*
 * Dismiss handler that sets showConnectInfoDialog to false whatever its current value.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class ConnectInfoDismissRequest(
    private val showConnectInfoDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConnectInfoDialog.value = false
    }
}
