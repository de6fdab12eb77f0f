package com.zaldaria.firetv.remote.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class AppViewModel: ViewModel() {

    /**
     * Starts false until setHapticFeedback runs.
     */
    private val isHapticFeedback = mutableStateOf(false)

    fun setHapticFeedback(isHapticFeedback: Boolean) {
        this.isHapticFeedback.value = isHapticFeedback
    }

    /**
     * Returns the backing state itself, so callers can also write it directly.
     */
    fun isHapticFeedback(): MutableState<Boolean> = isHapticFeedback
}
