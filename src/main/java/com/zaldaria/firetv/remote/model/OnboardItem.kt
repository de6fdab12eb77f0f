/*
 * One onboarding page: an image resource, a title and an optional description.
 */
package com.zaldaria.firetv.remote.model

data class OnboardItem(val image: Int, val title: String, val desc: String = "")
