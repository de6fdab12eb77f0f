/*
 * Scales the touchpad page's graphics layer by its distance from the pager's live scroll position,
 * using the same curve as the D-pad page, so whichever page is viewed is drawn at full size.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import kotlin.math.absoluteValue

@OptIn(ExperimentalFoundationApi::class)
internal class TouchpadPageScale(
    private val controlsPagerState: PagerState,
    private val page: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Pages shrink towards 70% as they scroll away from the current position
        val pageOffset = ((controlsPagerState.currentPage - page) +
                controlsPagerState.currentPageOffsetFraction).absoluteValue
        val scale = lerp(
            start = 0.7f,
            stop = 1f,
            fraction = 1f - pageOffset.coerceIn(0f, 1f)
        )

        graphicsLayer.scaleX = scale
        graphicsLayer.scaleY = scale
    }
}
