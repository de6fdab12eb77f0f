/*
 * Ignores its argument and returns null for any input, whatever its type.
 */
package com.zaldaria.firetv.remote

internal object LanguagesItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
