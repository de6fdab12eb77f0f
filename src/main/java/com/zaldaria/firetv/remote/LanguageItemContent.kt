/*
 * Renders one row of a lazy language list. The row is a LanguageItem, marked selected when its
 * code equals the shared selected code, followed by 10 dp of spacing.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaldaria.firetv.remote.components.LanguageItem
import com.zaldaria.firetv.remote.model.MyLanguage

@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.LanguageItemContent(
    items: List<Any?>,
    selectedLanguage: MutableState<String>,
    index: Int
) {
    // The list is untyped, so the entry is cast here: a non-MyLanguage element throws
    // ClassCastException, and an index outside the list throws IndexOutOfBoundsException.
    val language = items[index] as MyLanguage
    // A tap writes this row's code into the shared state, which recomposes every row so that only
    // the matching one shows as selected.
    LanguageItem(
        language,
        selectedLanguage.value == language.code,
        LanguageSelectAction(selectedLanguage, language)
    )
    Spacer(Modifier.height(10.dp))
}
