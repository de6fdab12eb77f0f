/*
 * Wraps one private SharedPreferences file holding the first-launch, premium, locale,
 * haptic-feedback and rating-prompt settings. Each instance opens the file in its constructor and
 * keeps a single editor that every setter writes through. Most setters commit synchronously, while
 * setCheckLaunchCount and the rating check apply asynchronously. Getters return defaults for keys
 * that were never written.
 */
package com.zaldaria.firetv.remote.utils

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PrefManager {
    private val dateFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    var pref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var _context: Context? = null
    var PRIVATE_MODE = 0

    /**
     * The context must not be null, because it is dereferenced at once to open the file.
     */
    constructor(context: Context?) {
        this._context = context
        pref = _context!!.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref!!.edit()
    }

    fun setFirstLaunchDone() {
        editor!!.putBoolean(IS_FIRST_LAUNCH, false)
        editor!!.commit()
    }

    val isFirstLaunch: Boolean
        get() = pref!!.getBoolean(IS_FIRST_LAUNCH, true)

    fun setPremium(p: Boolean) {
        editor!!.putBoolean(IS_PREMIUM, p)
        editor!!.commit()
    }

    val isPremium: Boolean
        get() = pref!!.getBoolean(IS_PREMIUM, false)

    var locale: String
        get() = pref!!.getString(CURRENT_LOCALE, "en").toString()
        set(p) {
            editor!!.putString(CURRENT_LOCALE, p)
            editor!!.commit()
        }

    fun setHapticFeedback(p: Boolean) {
        editor!!.putBoolean(IS_HAPTIC_FEEDBACK, p)
        editor!!.commit()
    }

    fun isHapticFeedback(): Boolean {
        return pref!!.getBoolean(IS_HAPTIC_FEEDBACK, false)
    }

    fun setCheckLaunchCount(p: Boolean) {
        editor!!.putBoolean(CHECK_LAUNCH_COUNT, p)
        editor!!.apply()
    }

    fun checkLaunchCount(): Boolean {
        return pref!!.getBoolean(CHECK_LAUNCH_COUNT, true)
    }


    /**
     * Counts at most one launch per calendar day. For example, with a stored count of 5 and a
     * different stored date, the count becomes 6 and the method returns true; another call on the
     * same day returns false without counting. On the first run no date is stored, so the first
     * day counts as 1.
     */
    fun shouldShowRatingDialog(): Boolean {
        // Get the current date in a formatted string (e.g., "yyyy-MM-dd")
        val currentDate = dateFormatter.format(Date())


        // Get the last recorded date from SharedPreferences
        val lastRecordedDate = pref!!.getString(KEY_LAST_LAUNCH_DATE, "")

        if (currentDate == lastRecordedDate) return false

        // Get the current launch count from SharedPreferences
        var launchCount = pref!!.getInt(KEY_LAUNCH_COUNT, 0)

        // Increment the launch count for the next check
        launchCount++

        editor!!.putInt(KEY_LAUNCH_COUNT, launchCount).putString(KEY_LAST_LAUNCH_DATE, currentDate).apply()
        // Check if the launch count is a multiple of 3
        return launchCount % 3 == 0
    }



    companion object {

        private const val PREF_NAME = "OzFireAppSp"

        private const val IS_FIRST_LAUNCH = "isFirstLaunch"
        private const val IS_PREMIUM = "isPremium"
        private const val CURRENT_LOCALE = "currentLocale"
        private const val IS_HAPTIC_FEEDBACK = "isHapticFeedback"
        private const val CHECK_LAUNCH_COUNT = "check_launch_count"

        private const val KEY_LAUNCH_COUNT = "launch_count"
        private const val KEY_LAST_LAUNCH_DATE = "last_launch_date"
    }
}
