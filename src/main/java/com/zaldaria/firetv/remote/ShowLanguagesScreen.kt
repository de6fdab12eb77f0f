/*
 * Invoking sets the showLanguagesScreen state to true. Nothing here sets it back to false.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

internal class ShowLanguagesScreen(private val showLanguagesScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLanguagesScreen.value = true
    }
}
