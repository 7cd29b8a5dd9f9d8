package com.fennetor.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MallApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
