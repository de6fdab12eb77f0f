/*
 * Disposal result for a Compose effect that releases the wrapped ExoPlayer when the effect leaves
 * composition.
 */
package com.zaldaria.firetv.remote.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerDisposable(private val exoPlayer: ExoPlayer):DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
