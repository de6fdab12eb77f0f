/*
 * Turns a receiver-style key lambda into an index lookup over items.
 */
package com.zaldaria.firetv.remote

class ChannelKeyWrapper(
    private val key: Any.() -> Any,
    private val items: List<Any>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
