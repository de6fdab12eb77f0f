package com.zaldaria.firetv.remote.utils

import android.content.Context
import java.util.Locale

object LocaleHelper {
    /** Applies a language code such as "fr" or "en-GB" to the context and the default locale. */
    fun setLocale(context: Context, code: String) {
        val locale = Locale.forLanguageTag(code)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
