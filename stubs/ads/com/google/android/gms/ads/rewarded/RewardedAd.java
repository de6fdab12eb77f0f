// Stand-in for the Google Mobile Ads SDK: a rewarded ad that always loads and, when shown, at once grants its reward and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {}

    /** Delivers a loaded ad to callback, later on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Grants the reward at once, then reports the ad dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (listener != null) listener.onUserEarnedReward(new RewardItem(1, "reward"));
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
