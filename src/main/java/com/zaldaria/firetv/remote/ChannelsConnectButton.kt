/*
 * Draws a connect button of fixed size, 125 by 45 dp, with 15 dp rounded corners and a label read
 * from the activity's string resources. Each tap gives haptic feedback on the given view, then
 * runs the connect callback.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.zaldaria.firetv.remote.components.MyButton

internal class ChannelsConnectButton(
  private val activity: MainActivity,
  private val view : ComposeView,
  private val connect: () -> Unit
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    MyButton(
      modifier = Modifier
        .width(125.dp)
        .height(45.dp),
      text = activity.getString(R.string.connect),
      cornerRadius = 15.dp
    ) {
      activity.performHapticFeedback(view)
      connect()
    }
  }
}
