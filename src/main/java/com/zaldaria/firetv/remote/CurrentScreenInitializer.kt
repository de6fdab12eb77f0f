/*
 * Supplies a new MutableState holding 0 each time it is invoked.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CurrentScreenInitializer : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
