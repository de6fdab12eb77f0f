package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

/** Launches Disney+ (com.disney.disneyplus). */
class DisneyPlusLaunchClick(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        val isPremium = MyUtils.IS_PREMIUM
        if (!isPremium && MyUtils.REMOTE_REWARDED && mainActivity.COUNT >= 5) {
            // COUNT drops to 0 here, and the rewarded callback sets it to 0 again.
            mainActivity.COUNT = 0
            mainActivity.showRewardedAd(DisneyPlusRewardedLaunch(mainActivity))
        } else {
            // Counting is skipped when ads don't apply. Otherwise five direct launches from 0
            // bring COUNT to the ad threshold.
            if (!isPremium && MyUtils.REMOTE_REWARDED) mainActivity.COUNT++
            mainActivity.performChannelLaunch(Channels("com.disney.disneyplus", "", ""))
        }
    }
}
