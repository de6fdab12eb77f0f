/*
 * Dismissing only sets rateUsDialog to false; no preference is written.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class RateUsDismissRequest(
    private val rateUsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rateUsDialog.value = false
    }
}
