/*
 * Callback that does nothing when invoked, for places that require a no-argument action.
 */
package com.zaldaria.firetv.remote

internal object LanguagesEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
