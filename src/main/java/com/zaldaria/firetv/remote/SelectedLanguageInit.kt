/*
 * Creates an observable string state seeded with the locale stored in preferences, and edits to
 * that state are not written back here.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.zaldaria.firetv.remote.utils.PrefManager

internal class SelectedLanguageInit(
    private val pref: PrefManager
) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf(pref.locale)
}
