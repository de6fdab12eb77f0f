package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

/** Rewarded callback launching the Star+ package. */
class StarPlusRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // This leaves COUNT at the threshold, so the next ad-eligible launch click shows an ad
        // again.
        mainActivity.COUNT = 5
        mainActivity.performChannelLaunch(Channels("com.disney.starplus", "", ""))
    }
}
