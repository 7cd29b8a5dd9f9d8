package com.fennetor.app

import androidx.compose.runtime.Composable
import com.fennetor.app.navigation.AppNavHost

/** What shows once the splash is over: the app's navigation host. */
@Composable
internal fun SplashGateBody(activity: MainActivity) {
    AppNavHost()
}
