/*
 * Invoking launches a coroutine in coroutineScope that animates pagerState to page index 1, the
 * second page counting from zero. Invoke returns before the animation ends.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToSecondPage(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { pagerState.animateScrollToPage(1) }
    }
}
