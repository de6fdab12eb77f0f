package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

class NetflixRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Setting 5 rather than 0 means the next ad-eligible launch click shows another ad.
        mainActivity.COUNT = 5
        mainActivity.performChannelLaunch(Channels("com.netflix.ninja", "", ""))
    }
}
