/*
 * Resets the free-action counter, then starts the voice recogniser. If the launch throws, it shows
 * a short error toast instead of crashing.
 */
package com.zaldaria.firetv.remote

import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

/**
 * Runs after the rewarded ad and launches voice input itself.
 */
class VoiceRewardedLaunch(
    private val activity: MainActivity,
    private val voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val voiceIntent: Intent
) : () -> Unit {
    override fun invoke() {
        // The count is cleared before the launch, so it starts again from 0 even when the launch
        // fails.
        activity.COUNT = 0
        try {
            voiceLauncher.launch(voiceIntent)
        } catch (e: Exception) {
            Toast.makeText(activity, activity.getString(R.string.voice_recognition_error), Toast.LENGTH_SHORT).show()
        }
    }
}
