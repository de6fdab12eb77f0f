/*
 * The filled selection marker: a 20 dp circle with a white-to-grey vertical gradient and two inner
 * shadows. SelectionMark shows it for the selected row.
 */
package com.zaldaria.firetv.remote.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The shadows point in opposite directions. The grey one is offset upward, so it shades the bottom
 * edge, and the white one is offset downward, so it lights the top edge.
 */
internal val selectedDot: @Composable () -> Unit = {
            Box(modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(
                    Brush.verticalGradient(listOf(Color.White, Color(0xFFA6A6A6))),
                    CircleShape
                )
                .innerShadow(
                    CircleShape, color = Color(0xFF8F8F8F).copy(0.4f),
                    11.dp, (-11).dp, 0.2.dp, 0.dp
                )
                .innerShadow(
                    CircleShape, color = Color.White.copy(0.4f),
                    11.dp, 11.dp, (-0.2).dp, 0.dp
                )
            )
}
