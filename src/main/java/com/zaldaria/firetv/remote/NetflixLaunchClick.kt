/*
 * Launches the Netflix package on click, gated by the COUNT on mainActivity that the other launch
 * buttons share. At 5, non-premium users get a rewarded ad first.
 */
package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

class NetflixLaunchClick(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        val isPremium = MyUtils.IS_PREMIUM
        // Non-premium users see a rewarded ad once the launch count reaches 5
        if (!isPremium && MyUtils.REMOTE_REWARDED && mainActivity.COUNT >= 5) {
            // COUNT is reset before the ad shows. NetflixRewardedLaunch then launches the package
            // and sets COUNT to 0 again.
            mainActivity.COUNT = 0
            mainActivity.showRewardedAd(NetflixRewardedLaunch(mainActivity))
        } else {
            // With premium on or REMOTE_REWARDED off, COUNT stays unchanged and every click
            // launches directly.
            if (!isPremium && MyUtils.REMOTE_REWARDED) mainActivity.COUNT++
            mainActivity.performChannelLaunch(Channels("com.netflix.ninja", "", ""))
        }
    }
}
