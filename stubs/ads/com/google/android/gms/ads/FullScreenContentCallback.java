// Stand-in for the Google Mobile Ads SDK: callbacks of a full-screen ad.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
}
