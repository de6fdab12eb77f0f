/*
 * Returns the Int passed in unchanged; a stateless (Int) -> Int object.
 */
package com.zaldaria.firetv.remote

object MainActivityRemoteScreen13 : (Int) -> Int {
    override fun invoke(addDPad: Int) = addDPad
}
