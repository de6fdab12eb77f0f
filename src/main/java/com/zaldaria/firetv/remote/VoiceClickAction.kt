/*
 * Voice-button handler that gives optional haptic feedback and then launches the voice intent. For
 * non-premium users with rewarded mode on, presses are counted on the activity, and once the count
 * reaches five the next press goes to a rewarded ad instead.
 */
package com.zaldaria.firetv.remote

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.platform.ComposeView
import com.zaldaria.firetv.remote.utils.MyUtils

class VoiceClickAction(
    private val activity: MainActivity,
    private val view: ComposeView,
    private val voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val voiceIntent: Intent
) : () -> Unit {
    @SuppressLint("StateFlowValueCalledInComposition")
    override fun invoke() {
        if (activity.appViewModel.isHapticFeedback.value) activity.performHapticFeedback(view)
        val isPremium = MyUtils.IS_PREMIUM
        // Example: starting from 0, five presses launch directly and raise COUNT to 5. The sixth
        // press resets it to 0 and takes the ad path instead of launching here.
        if (!isPremium && MyUtils.REMOTE_REWARDED && activity.COUNT >= 5) {
            activity.COUNT = 0
            activity.showRewardedAd(VoiceRewardedLaunch(activity, voiceLauncher, voiceIntent))
        } else {
            // COUNT grows only when the ad gate applies, so premium users never build up presses,
            // and neither do users with rewarded mode off.
            if (!isPremium && MyUtils.REMOTE_REWARDED) activity.COUNT++
            try {
                voiceLauncher.launch(voiceIntent)
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.voice_recognition_error), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
