/*
 * Declining stores false through setCheckLaunchCount and then hides the rate-us dialog; unlike
 * RateLaterClick, it writes a preference.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState

import com.zaldaria.firetv.remote.utils.PrefManager

class RateNoThanksClick(
    private val activity: MainActivity,
    private val rateUsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        PrefManager(activity).setCheckLaunchCount(false)
        rateUsDialog.value = false
    }
}
