package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.brandPrimary
import com.fennetor.app.core.designsystem.theme.brandTint
import com.fennetor.app.core.designsystem.theme.inputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.textPrimary
import com.fennetor.app.core.designsystem.theme.textSecondary
import com.fennetor.app.core.model.ProductCategory

@Composable
private fun SceneChip(category: ProductCategory, onNavigate: (String) -> Unit) {
    val picUrl = category.picUrl
    // Keyed on picUrl so a new URL clears an earlier load failure. Without the key, a chip that
    // failed once would keep its fallback even after the category gets a working picture.
    var imageFailed by remember(picUrl) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .width(76.dp)
            .clickable { onNavigate("/pages/goods/list?categoryId=${category.id}") },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null or blank URL never starts a load. A load that fails flips imageFailed, which
        // recomposes this chip into the fallback branch below.
        if (!picUrl.isNullOrBlank() && !imageFailed) {
            AsyncImage(
                model = picUrl,
                contentDescription = category.name,
                modifier = Modifier
                    .size(48.dp)
                    .clip(MallShapes.media)
                    .background(inputBackgroundAlt),
                contentScale = ContentScale.Crop,
                onError = { imageFailed = true },
            )
        } else {
            // Without a usable picture, show a semantic icon or the name's first letter.
            val semanticIcon = categorySemanticIcon(category.name)
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(MallShapes.media)
                    .background(brandTint),
                contentAlignment = Alignment.Center,
            ) {
                if (semanticIcon != null) {
                    Icon(
                        imageVector = semanticIcon,
                        contentDescription = category.name,
                        modifier = Modifier.size(24.dp),
                        tint = brandPrimary,
                    )
                } else {
                    // take(1) yields an empty string for an empty name. It also takes a single
                    // UTF-16 char, so a name starting with a surrogate pair shows only half of it.
                    Text(
                        text = category.name.take(1),
                        color = brandPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // The fixed 76dp width makes longer names wrap, then ellipsize after two lines.
        Text(
            category.name,
            modifier = Modifier.padding(top = 6.dp),
            color = textSecondary,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Matches by substring, and the first matching branch wins, so a name containing both pairs gets
 * the Computer icon. Names matching neither return null and fall back to the first letter.
 */
private fun categorySemanticIcon(name: String): ImageVector? = when {
    name.contains("电脑") || name.contains("办公") -> Icons.Outlined.Computer
    name.contains("家具") || name.contains("日用") -> Icons.Outlined.Home
    else -> null
}

@Composable
private fun SectionTitle(s: String) {
    Row(
        Modifier.fillMaxWidth().padding(start = MallSpacing.page, top = 12.dp, end = MallSpacing.page),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A 4×16dp bar in the brand colour, drawn before the title text.
        Box(
            Modifier.width(4.dp).height(16.dp)
                .clip(MallShapes.pill).background(brandPrimary),
        )
        Text(
            s, modifier = Modifier.padding(start = MallSpacing.gapSmall),
            color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold,
        )
    }
}
