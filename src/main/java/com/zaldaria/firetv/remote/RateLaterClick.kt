/*
 * Rate-later handler that only sets rateUsDialog to false and writes no preference.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class RateLaterClick(
    private val rateUsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rateUsDialog.value = false
    }
}
