/*
 * Application subclass whose onCreate adds nothing to the base startup.
 */
package com.zaldaria.firetv.remote.utils

import android.app.Application

class MyApp: Application() {
    override fun onCreate() {
        super.onCreate()

    }
}
