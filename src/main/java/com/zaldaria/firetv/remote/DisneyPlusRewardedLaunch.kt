package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels

/** Rewarded callback launching the Disney+ (com.disney.disneyplus) package. */
class DisneyPlusRewardedLaunch(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        // COUNT goes back to the threshold, so the following ad-eligible click from any channel
        // button shows an ad.
        mainActivity.COUNT = 5
        mainActivity.performChannelLaunch(Channels("com.disney.disneyplus", "", ""))
    }
}
