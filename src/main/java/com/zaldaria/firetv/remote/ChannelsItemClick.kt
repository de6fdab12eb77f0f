package com.zaldaria.firetv.remote

import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.utils.MyUtils

internal class ChannelsItemClick(
  private val activity: MainActivity,
  private val channels: Channels
) : () -> Unit {
  override operator fun invoke() {
    // Non-premium users see a rewarded ad once COUNT reaches 5 launches
    if (!MyUtils.IS_PREMIUM && MyUtils.REMOTE_REWARDED) {
      if (activity.COUNT >= 5) {
        // Reset before the ad and again in the callback, so the next five launches run without
        // an ad.
        activity.COUNT = 0
        activity.showRewardedAd {
          activity.COUNT = 0
          activity.performChannelLaunch(channels)
        }
      } else {
        activity.COUNT++
        activity.performChannelLaunch(channels)
      }
    } else {
      activity.performChannelLaunch(channels)
    }
  }
}
