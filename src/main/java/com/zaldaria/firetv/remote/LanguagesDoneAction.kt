/*
 * Confirms the chosen language. It saves the code to preferences, applies it as the activity's
 * locale, then opens OnboardingActivity and finishes the current activities.
 */
package com.zaldaria.firetv.remote

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.zaldaria.firetv.remote.utils.LocaleHelper
import com.zaldaria.firetv.remote.utils.PrefManager

internal class LanguagesDoneAction(
    private val pref: PrefManager,
    private val selectedLanguage: MutableState<String>,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // The preference is written before the restart, so activities started afterwards read the
        // new locale.
        pref.locale = selectedLanguage.value
        LocaleHelper.setLocale(activity, selectedLanguage.value)
        val intent = Intent(activity, OnboardingActivity::class.java)
        activity.startActivity(intent)
        // finishAffinity closes this activity and those below it with the same affinity, so Back
        // cannot return here.
        activity.finishAffinity()
    }
}
