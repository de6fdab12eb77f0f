/*
 * Launches the Hulu package on click. For non-premium users with REMOTE_REWARDED on, a click at
 * COUNT 5 shows a rewarded ad instead. COUNT lives on mainActivity and is shared with the other
 * launch classes here.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

class HuluLaunchClick(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        val isPremium = MyUtils.IS_PREMIUM
        // The threshold check uses >=, so a COUNT of 5 or more triggers an ad.
        if (!isPremium && MyUtils.REMOTE_REWARDED && mainActivity.COUNT >= 5) {
            mainActivity.COUNT = 0
            mainActivity.showRewardedAd(HuluRewardedLaunch(mainActivity))
        } else {
            // COUNT rises only below 5 while both flags allow ads, so it never passes 5. From 0,
            // five clicks launch and reach 5; the sixth resets it.
            if (!isPremium && MyUtils.REMOTE_REWARDED) mainActivity.COUNT++
            mainActivity.performChannelLaunch(Channels("com.hulu.livingroomplus", "", ""))
        }
    }
}
