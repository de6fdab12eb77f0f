/*
 * Click handler that opens the search dialog by setting the shared flag to true, first giving
 * haptic feedback when the view model's haptic setting is on.
 */
package com.zaldaria.firetv.remote

import android.annotation.SuppressLint
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

class SearchClickAction(
    private val activity: MainActivity,
    private val view: ComposeView,
    private val showSearchDialog: MutableState<Boolean>
) : () -> Unit {
    @SuppressLint("StateFlowValueCalledInComposition")
    override fun invoke() {
        if (activity.appViewModel.isHapticFeedback.value) activity.performHapticFeedback(view)
        showSearchDialog.value = true

    }
}
