/*
 * Returns its Int argument unchanged, as an (Int) -> Int singleton.
 */
package com.zaldaria.firetv.remote

object MainActivityRemoteScreen12 : (Int) -> Int {
    override fun invoke(
        count: Int
    ) = count
}
