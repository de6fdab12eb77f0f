package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

class HuluRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // This restores COUNT to 5, so the next ad-eligible launch click shows another ad.
        mainActivity.COUNT = 5
        mainActivity.performChannelLaunch(Channels("com.hulu.livingroomplus", "", ""))
    }
}
