/*
 * Clears the shared search-dialog visibility flag, writing only when it is currently true.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class ClearSearchDialog(private val showSearchDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        if(showSearchDialog.value) showSearchDialog.value = false
    }
}
