/*
 * OK-button handler that sets showConnectInfoDialog to false, the same effect as dismissing the
 * dialog.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class ConnectInfoOkClick(
    private val showConnectInfoDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConnectInfoDialog.value = false
    }
}
