/*
 * Launches Star+ on click, sharing COUNT on mainActivity with the other launch buttons.
 * Non-premium users with REMOTE_REWARDED on hit a rewarded ad at 5.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

/** Launches Star+ (com.disney.starplus). */
class StarPlusLaunchClick(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        val isPremium = MyUtils.IS_PREMIUM
        if (!isPremium && MyUtils.REMOTE_REWARDED && mainActivity.COUNT >= 5) {
            // COUNT is cleared before showing the ad, so the ad path always starts a fresh count.
            mainActivity.COUNT = 0
            mainActivity.showRewardedAd(StarPlusRewardedLaunch(mainActivity))
        } else {
            // If COUNT was 4, it becomes 5, and the next launch click shows the ad.
            if (!isPremium && MyUtils.REMOTE_REWARDED) mainActivity.COUNT++
            mainActivity.performChannelLaunch(Channels("com.disney.starplus", "", ""))
        }
    }
}
