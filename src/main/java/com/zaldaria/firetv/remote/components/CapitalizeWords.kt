/*
 * Titlecases a word's first character and keeps the rest, so "hdmi" becomes "Hdmi".
 */
package com.zaldaria.firetv.remote.components

internal object CapitalizeWords : (String) -> CharSequence{
    override fun invoke(word: String): CharSequence =
        if (word.isNotEmpty()) {
            word[0]
                .let { if (it.isLowerCase()) it.titlecase() else it.toString() }
                .let { it + word.substring(1) }
        } else {
            // Empty input comes back unchanged.
            word
        }
}
