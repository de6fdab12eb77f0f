/*
 * Invoking launches a coroutine in coroutineScope that animates pagerState to page index 0. Invoke
 * returns at once, because animateScrollToPage suspends.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToFirstPage(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { pagerState.animateScrollToPage(0) }
    }
}
