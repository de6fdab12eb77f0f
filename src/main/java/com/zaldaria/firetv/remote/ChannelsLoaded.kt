/*
 * Stores each loaded channel list into shared Compose state. An empty list is ignored, so the list
 * stored earlier stays in place.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

import com.zaldaria.firetv.remote.model.Channels

class ChannelsLoaded(
    private val channels: MutableState<List<Channels>>
) : (List<Channels>) -> Unit {
    override fun invoke(it: List<Channels>) {
        if (it.isNotEmpty()) {
            channels.value = it
        }
    }
}
