package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

class HuluRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // COUNT starts again from 0, so the next five launch clicks run without an ad.
        mainActivity.COUNT = 0
        mainActivity.performChannelLaunch(Channels("com.hulu.livingroomplus", "", ""))
    }
}
