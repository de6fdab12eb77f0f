/*
 * Adapts a per-item content-type lambda into an index-based one by looking up items[index].
 */
package com.zaldaria.firetv.remote

class ChannelContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
