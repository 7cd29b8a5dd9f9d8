package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.inputBackground
import com.fennetor.app.core.designsystem.theme.neutralWhite
import com.fennetor.app.core.designsystem.theme.textMuted
import com.fennetor.app.core.designsystem.theme.textPlaceholder
import com.fennetor.app.core.model.ProductCategory

@Composable
private fun BrandBar(onClick: () -> Unit) {
    // Background comes before statusBarsPadding, so the white fill also covers the status-bar
    // area, while the padding after it places the content below that inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = neutralWhite)
            .statusBarsPadding()
            .padding(start = MallSpacing.page, top = 8.dp, end = MallSpacing.page, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MallSpacing.gap)
    ) {
        // Search field placeholder; tapping it triggers onClick
        Row(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(MallShapes.pill)
                .background(inputBackground)
                .clickable(onClick = onClick)
                .padding(start = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Null description marks the icon as decorative; the hint text next to it already
            // gives the field's meaning.
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = textMuted
            )
            // One line keeps the hint inside the 40dp pill height.
            Text(
                modifier = Modifier.padding(start = 6.dp),
                text = "蓝牙耳机 立减50元",
                color = textPlaceholder,
                fontSize = 13.sp,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun SceneChips(
    categories: List<ProductCategory>,
    onSelect: (String) -> Unit
) {
    // Padding is applied after horizontalScroll, so the start inset belongs to the scrolled
    // content and moves with the chips. With page 16dp and gap 8dp, the trailing spacer is 8dp,
    // which plus the gap before it gives 16dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(start = MallSpacing.page),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(MallSpacing.gap)
    ) {
        categories.forEach { category ->
            SceneChip(category, onSelect)
        }
        // Trailing space so the last chip ends with page padding after the gap
        Spacer(modifier = Modifier.width(MallSpacing.page - MallSpacing.gap))
    }
}
