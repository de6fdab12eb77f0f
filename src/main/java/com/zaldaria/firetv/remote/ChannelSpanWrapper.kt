/*
 * Adapts a per-item span lambda into the (scope, index) form that lazy grid item APIs take,
 * looking up the item by its index.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ChannelSpanWrapper(
    private val span: LazyGridItemSpanScope.(Any) -> GridItemSpan,
    private val items: List<Any>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The grid's span scope becomes the receiver of span.
        return span(spanScope, items[index])
    }
}
