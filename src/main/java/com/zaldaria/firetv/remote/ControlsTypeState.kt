/*
 * Makes a fresh observable integer state starting at 0 on each call, so two calls never share one
 * instance.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ControlsTypeState : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
