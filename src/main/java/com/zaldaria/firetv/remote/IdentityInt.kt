/*
 * Function object that returns its Int argument unchanged, so 5 gives 5.
 */
package com.zaldaria.firetv.remote

private object IdentityInt : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
