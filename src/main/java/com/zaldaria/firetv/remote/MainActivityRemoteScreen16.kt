/*
 * Stateless (Int) -> Int that returns its argument as it is.
 */
package com.zaldaria.firetv.remote

object MainActivityRemoteScreen16 : (Int) -> Int {
    override fun invoke(
        addVoice: Int
    ) = addVoice
}
