/*
 * Returns the string with its first letter titlecased, e.g. "premium" becomes "Premium".
 */
package com.zaldaria.firetv.remote.components

internal object GetSubscriptionName : (String) -> CharSequence{
    override fun invoke(it: String): CharSequence =
        it.capitalize()
}
