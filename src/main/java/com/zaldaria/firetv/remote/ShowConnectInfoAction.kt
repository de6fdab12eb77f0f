/*
 * Sets the shared connect-info dialog flag to true, and repeated calls leave it true.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

internal class ShowConnectInfoAction(
    private val showConnectInfoDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConnectInfoDialog.value = true
    }
}
