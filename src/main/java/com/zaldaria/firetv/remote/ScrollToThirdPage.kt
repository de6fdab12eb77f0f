/*
 * Invoking launches a coroutine in coroutineScope that animates pagerState to page index 2, the
 * third page counting from zero. Invoke returns before the animation ends.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToThirdPage(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { pagerState.animateScrollToPage(2) }
    }
}
