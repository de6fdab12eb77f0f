/*
 * Sends non-empty text through sendStringLiteral only while a device is connected; otherwise the
 * text is dropped.
 */
package com.zaldaria.firetv.remote

class SendVoiceText(
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (activity.isDeviceConnected()) {
            if (it.isNotEmpty()) {
                // Spaces are sent to the device as "%s"
                val removeSpace =
                    if (it.contains(" ")) it.replace(" ", "%s") else it
                // For example, "hello world" is sent as "hello%sworld".
                activity.sendStringLiteral(removeSpace)
            }
        }
    }
}
