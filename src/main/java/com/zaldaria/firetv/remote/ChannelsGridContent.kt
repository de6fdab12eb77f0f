/*
 * Fills a lazy grid with one AddedChannel cell per channel, each given equal weight inside the
 * enclosing column and wired to a ChannelsItemClick for that channel.
 */
package com.zaldaria.firetv.remote

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier
import com.zaldaria.firetv.remote.components.AddedChannel
import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.remote.utils.CommandHelper
import com.zaldaria.firetv.remote.remote.utils.DevicePref

internal class ChannelsGridContent(
    private val channels: List<Channels>,
    private val activity: MainActivity,
    private val scope: ColumnScope,
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        gridScope.items(
            count = channels.size,
            key = null,
            contentType = ChannelContentTypeWrapper({ null }, channels)
        ) {
            val channel = channels[it]
            // The activity's command helper is created lazily here and only when it is still null.
            if (activity.commandHelper == null) activity.commandHelper =
                CommandHelper(DevicePref(activity))

            AddedChannel(
                modifier = with(scope) {
                    Modifier.weight(
                        weight = 1f
                    )
                },
                name = channel.known_name,
                icon = Uri.parse(channel.icon).toString(),
                ChannelsItemClick(activity, channel)
            )
        }
    }
}
