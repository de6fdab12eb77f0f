/*
 * Closes the search dialog by clearing its shared visibility flag.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

internal class SearchDialogDismissRequest(
    private val showSearchDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSearchDialog.value = false
    }
}
