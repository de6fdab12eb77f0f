/*
 * Handles a speech-recognition activity result. It puts the top transcription into voiceText and
 * sets searchVoiceText to true.
 */
package com.zaldaria.firetv.remote

import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

internal class VoiceResultHandler(
    private val voiceText: MutableState<String>,
    private val searchVoiceText: MutableState<Boolean>
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // A result with no data intent leaves both states untouched.
        if (result.data != null) {
            val matches =
                result.data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // A missing results extra gives an empty string. For example, matches of "play music"
            // and "play muse" yield "play music", and an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            val bestResult = matches?.get(0) ?: ""
            voiceText.value = bestResult
            searchVoiceText.value = true
        }
    }
}
