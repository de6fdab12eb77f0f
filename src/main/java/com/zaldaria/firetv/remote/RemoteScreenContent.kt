/*
 * Passes the current connected flag to the activity's remote screen, recomposing when it changes.
 */
package com.zaldaria.firetv.remote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RemoteScreenContent(
    activity: MainActivity,
    isConnected: MutableState<Boolean>,
) {
    activity.RemoteScreen(isConnected = isConnected.value)
}
