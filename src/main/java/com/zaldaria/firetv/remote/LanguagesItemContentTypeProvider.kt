/*
 * Turns a per-language content-type function into an index-based one by casting the untyped list
 * and looking up each index.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.MyLanguage

@Suppress("UNCHECKED_CAST")
internal class LanguagesItemContentTypeProvider(
    private val contentType: (MyLanguage) -> Any?,
    items: List<Any?>
) : (Int) -> Any? {
    private val languages = items as List<MyLanguage>
    override fun invoke(index: Int): Any? = contentType(languages[index])
}
