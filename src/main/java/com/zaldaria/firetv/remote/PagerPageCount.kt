package com.zaldaria.firetv.remote

/**
 * Function object that always returns 4, the number of page indices 0 to 3 targeted by the
 * ScrollTo classes.
 */
private object PagerPageCount : () -> Int {
    override fun invoke(): Int = 4
}
