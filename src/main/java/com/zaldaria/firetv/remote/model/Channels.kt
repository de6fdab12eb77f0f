package com.zaldaria.firetv.remote.model

/** An app on the TV: its package, the name it is known by and an icon URL. */
data class Channels(val packageName: String, val known_name: String, val icon: String)
