package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

/** Rewarded callback launching the Disney+ (com.disney.disneyplus) package. */
class DisneyPlusRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // COUNT starts again from 0, so the next five clicks from any channel button run
        // without an ad.
        mainActivity.COUNT = 0
        mainActivity.performChannelLaunch(Channels("com.disney.disneyplus", "", ""))
    }
}
