/*
 * Shows the splash drawable as a full-size, decorative image.
 */
package com.fennetor.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.fennetor.app.R

@Composable
fun SplashArtwork(modifier: Modifier = Modifier) {
    // Crop fills the area without distortion and trims the overflow; a null description keeps the
    // image out of accessibility services.
    Image(
        painter = painterResource(id = R.drawable.splash_page),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}
