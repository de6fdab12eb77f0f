/*
 * Hides the search dialog by setting its shared visibility state to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

internal class DismissSearchDialog(
    private val showSearchDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSearchDialog.value = false
    }
}
