/*
 * Mirrors edits in the search field to a connected device by comparing the new text with the
 * previous text kept in mOldText. Growth by more than one character sends the added string, while
 * a one-character change sends the last character or a delete key event.
 */
package com.zaldaria.firetv.remote

import android.view.KeyEvent
import androidx.compose.runtime.MutableState

internal class SearchTextChanged(
    private val searchedValue: MutableState<String>,
    private val activity: MainActivity,
    private val mOldText: MutableState<String>
): (String) -> Unit {
    override fun invoke(text: String) {
        searchedValue.value = text
        if (activity.isDeviceConnected()) {
            val i = text.length - mOldText.value.length
            // Clearing the field only resets the stored text, and nothing is sent.
            if (text == "") {
                for (_i in 0..<mOldText.value.length - text.length) {
                }
                mOldText.value = text
                return
            }
            // Example: "ab" to "abcd" gives i = 2, and "cd" is sent.
            if (i > 1) {
                val replace = text.replace(mOldText.value, "", false)
                mOldText.value = text
                activity.sendStringLiteral(replace)
                return
            }
            var substring = if (text.isNotEmpty()) text.substring(text.length - 1) else null
            // Text that is shorter than before, such as "abc" becoming "ab", is sent as one
            // backspace.
            if (mOldText.value.length > text.length) {
                substring = "BACKSPACE"
            }
            mOldText.value = text
            if (substring != null) {
                if (substring == "BACKSPACE") {
                    activity.fireTvViewModel.execute("input keyevent ${KeyEvent.KEYCODE_DEL}\n")
                } else {
                    // Spaces are sent as "%s" for the input text command
                    if (substring == " ") {
                        substring = "%s"
                    }
                    activity.sendStringLiteral(substring)
                }
            }
        }
    }
}
