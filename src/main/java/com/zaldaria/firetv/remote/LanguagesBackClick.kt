/*
 * Back handler that sets showLanguagesScreen to false, whatever its current value.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

class LanguagesBackClick(
    private val showLanguagesScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLanguagesScreen.value = false
    }
}
