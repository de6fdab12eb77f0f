/*
 * Returns its integer argument unchanged, an identity mapping wherever an Int-to-Int function is
 * required.
 */
package com.zaldaria.firetv.remote

internal object IntIdentity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
