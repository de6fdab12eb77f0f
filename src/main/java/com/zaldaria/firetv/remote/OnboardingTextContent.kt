/*
 * Supplies two composable lambdas, used as AnimatedContent content, that render an onboarding
 * string through MyText: a bold 45sp title and a 20sp description.
 */
package com.zaldaria.firetv.remote

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zaldaria.firetv.remote.components.MyText

/**
 * Line height 42sp is below the 45sp font size, so wrapped title lines sit tighter.
 */
internal val onboardingTitleContent: @Composable AnimatedContentScope.(String) -> Unit = { item ->
        MyText(
                text = item,
                fontSize = 45.sp,
                lineHeight = 42.sp,
                fontWeight = FontWeight.Bold
        )
    }

/**
 * An empty string renders nothing, so this content shows no text.
 */
internal val onboardingDescContent: @Composable AnimatedContentScope.(String) -> Unit = { item ->
        if (item.isNotEmpty()) {
                // A 25sp line height over a 20sp font spaces wrapped description lines more
                // loosely than the title's.
                MyText(
                        text = item,
                        fontSize = 20.sp,
                        lineHeight = 25.sp
                )
        }
    }
