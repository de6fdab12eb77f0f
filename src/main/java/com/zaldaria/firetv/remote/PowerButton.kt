/*
 * Draws a clickable 40 dp circular power icon. A click first gives haptic feedback if that setting
 * is on. If a device is connected, the click calls activity.obtainPowerMode(). For non-premium
 * users with REMOTE_REWARDED on, presses are counted in activity.COUNT, and once the count reaches
 * five the call goes through a rewarded ad instead. With no connected device, the click shows a
 * toast and finishes the activity.
 */
package com.zaldaria.firetv.remote

import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zaldaria.firetv.remote.utils.MyUtils

class PowerButton(
    private val activity: MainActivity,
    private val view: ComposeView
) {
    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(id = R.drawable.ic_power),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable {
                    // The !! means isHapticFeedback must hold a non-null value on every click; a
                    // null value throws here.
                    if (activity.appViewModel.isHapticFeedback.value!!) {
                        activity.performHapticFeedback(view)
                    }
                    if (activity.isDeviceConnected()) {
                        val isPremium = MyUtils.IS_PREMIUM
                        // Free users see a rewarded ad every fifth press
                        if (!isPremium && MyUtils.REMOTE_REWARDED && activity.COUNT >= 5
                        ) {
                            // Resetting before the ad means counting restarts from zero whatever
                            // the ad does. Starting from 0, five counted presses raise COUNT to 5,
                            // and the sixth press shows the ad.
                            activity.COUNT = 0
                            // COUNT is set to 0 in the ad callback, just before the power command.
                            activity.showRewardedAd { activity.COUNT = 0; activity.obtainPowerMode() }
                        } else {
                            // Premium users, or users with REMOTE_REWARDED off, leave COUNT
                            // untouched and get the power call directly.
                            if (!isPremium && MyUtils.REMOTE_REWARDED) {
                                ++activity.COUNT
                            }
                            activity.obtainPowerMode()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.connect_device),
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }
                }
        )
    }
}
