/*
 * Identity (Int) -> Int that gives back the same Int it receives.
 */
package com.zaldaria.firetv.remote

object MainActivityRemoteScreen15 : (Int) -> Int {
    override fun invoke(
        addMouse: Int
    ) = addMouse
}
