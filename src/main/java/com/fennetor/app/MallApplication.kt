/*
 * Application class that turns on Hilt injection and plants a Timber debug logging tree at
 * creation.
 */
package com.fennetor.app

import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class MallApplication : Hilt_MallApplication() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
