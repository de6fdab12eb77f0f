/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK, keeping it in a companion
 * field that both methods share. loadRewardedAd stores the ad only when loading succeeds.
 * showRewardedAd shows the stored ad if there is one; otherwise it starts a load so that a later
 * call can succeed. When a shown ad is dismissed, the field is cleared and the next ad is loaded.
 */
package com.zaldaria.firetv.remote.utils

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.zaldaria.firetv.remote.R

class AdUtils {
    companion object {

        fun  loadRewardedAd(context: Activity) {
            RewardedAd.load(
                context, context.getString(R.string.admob_rewarded_id),
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        super.onAdLoaded(ad)
                        mRewardedAd = ad
                    }
                })

        }

        fun showRewardedAd(context: Activity, onReward: () -> Unit){
            if (mRewardedAd != null){
                mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback(){
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing the field before reloading stops a used ad from being shown
                        // again; it stays null until the new load finishes.
                        mRewardedAd = null
                        loadRewardedAd(context)
                    }
                }

                mRewardedAd?.show(context){
                    // The user earned the reward: run the action the ad gated
                    onReward()
                }
            }else{
                loadRewardedAd(context)
            }
        }

        private var mRewardedAd: RewardedAd? = null

    }
}
