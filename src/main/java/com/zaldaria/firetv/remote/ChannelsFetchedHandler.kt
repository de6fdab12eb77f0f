/*
 * Forwards a channel list fetched by FireTvViewModel to onLoadFinished, swapping each entry for
 * the DB_CHANNELS entry with the same package name when one exists. Entries with no match are
 * recorded under activity.dbRef and passed on as fetched. A fetch error delivers an empty list.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.ft_apis.FireTvViewModel
import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

class ChannelsFetchedHandler(private val onLoadFinished: (List<Channels>) -> Unit, private val activity: MainActivity) : FireTvViewModel.OnChannelsFetchedListener {
    override fun onFetched(packageNames: MutableList<Channels>) {
        // With an empty DB_CHANNELS nothing is matched or written, and the fetched list goes
        // through unchanged.
        if (MyUtils.DB_CHANNELS.isNotEmpty()) {
            val channelSet = mutableListOf<Channels>()

            for (channel in packageNames) {
                var localChannel =
                    MyUtils.DB_CHANNELS.find { it.packageName == channel.packageName }

                // Channels not yet known are stored under their package name without dots
                if (localChannel == null) {
                    activity.dbRef
                        .child(channel.packageName.replace(".", ""))
                        .setValue(channel.packageName)

                    localChannel = channel
                }

                // Order and count follow the fetch: fetched [a, b] with only a known yields
                // [stored a, fetched b].
                channelSet += localChannel
            }

            onLoadFinished(channelSet)
        } else
            onLoadFinished(packageNames)
    }

    override fun onError() {
        onLoadFinished(emptyList())
    }
}
