/*
 * A language the app offers: a language tag, a name written in that language and a flag drawable.
 */
package com.zaldaria.firetv.remote.model

import com.zaldaria.firetv.remote.R

data class MyLanguage(val code: String, val name: String, val flag: Int) {
    companion object {
        /**
         * A getter, so each read builds a new list. Codes are language tags such as "en" or
         * "en-GB".
         */
        val languages
            get() = listOf(
                MyLanguage("en", "English (US)", R.drawable.c_us),
                MyLanguage("en-GB", "English (UK)", R.drawable.c_uk),
                MyLanguage("fr", "Français", R.drawable.c_french),
                MyLanguage("de", "Deutsch", R.drawable.c_german),
                MyLanguage("es", "Español", R.drawable.c_spanish),
                MyLanguage("pt", "Português", R.drawable.c_portguese),
                MyLanguage("ar", "العربية", R.drawable.c_ar),
                MyLanguage("tr", "Türkçe", R.drawable.c_tr)
            )
    }
}
