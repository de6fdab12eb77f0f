/*
 * Sets the given Compose state to true, so composables reading it recompose.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.markConnected(isConnected: MutableState<Boolean>) {
    isConnected.value = true
}
