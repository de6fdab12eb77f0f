/*
 * Click handler that stores the captured language's code in the shared selected-language state, so
 * the views reading that state recompose with the new choice.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import com.zaldaria.firetv.remote.model.MyLanguage

internal class LanguageSelectAction(
    private val selectedLanguage: MutableState<String>,
    private val language: MyLanguage
) : () -> Unit {
    override fun invoke() {
        selectedLanguage.value = language.code
    }
}
