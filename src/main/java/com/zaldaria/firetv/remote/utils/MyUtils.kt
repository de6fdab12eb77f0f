/*
 * Holds app-wide mutable flags, fixed links and share text, the channel list filled from the
 * database, and the shared billing manager. All are companion fields that any class can read or
 * change.
 */
package com.zaldaria.firetv.remote.utils

import com.zaldaria.firetv.remote.model.Channels

class MyUtils {
    companion object {
        /**
         * BillingManager sets this after a verified purchase and clears it when a purchase query
         * fails.
         */
        var IS_PREMIUM = false
        var SHOW_ADMOB = true
        var SHOW_APP_LOVIN = false

        var HOME_REWARDED = true
        var REMOTE_BANNER = true
        var REMOTE_REWARDED = true

        val PRIVACY_POLICY_URL = "https://app-vendor.example/fire-remote/privacy-policy"
        val TERMS_CONDITIONS_URL = "https://app-vendor.example/fire-remote/terms-conditions"
        val ABOUT_US_URL = "https://app-vendor.example/fire-remote/about-us"
        val PLAYSTORE_URL = "https://play.google.com/store/apps/details?id="
        val APP_SHARE_TEXT = "Check out the FireTv Remote App I'm using to control my Fire TV device remotely. Install now to get explore more features."

        var DB_CHANNELS: List<Channels> = listOf()
        var billingManager: BillingManager? = null


    }
}
