/*
 * Keeps a haptic-feedback on/off flag as Compose state inside a ViewModel, starting off.
 */
package com.zaldaria.firetv.remote.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class AppViewModel: ViewModel() {

    val isHapticFeedback = mutableStateOf(false)

    fun setHapticFeedback(isHapticFeedback: Boolean) {
        // Assigning value recomposes every composable that reads this flag.
        this.isHapticFeedback.value = isHapticFeedback
    }
}
