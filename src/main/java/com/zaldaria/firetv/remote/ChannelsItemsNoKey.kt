/*
 * A key function that ignores its item and always returns null.
 */
package com.zaldaria.firetv.remote

private object ChannelsItemsNoKey : (Any?) -> Nothing? {
  override operator fun invoke(item: Any?): Nothing? {
    return null
  }
}
