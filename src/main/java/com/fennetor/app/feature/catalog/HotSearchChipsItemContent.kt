/*
 * Draws the hot-search chip at a given list index. invoke reads the keyword from items, shows it
 * in a 32dp tinted chip, and passes that same keyword to onKeywordClick when the chip is tapped.
 * The index must lie within items, and the scope argument is not used.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint

// Renders one clickable hot-search keyword chip.
internal class HotSearchChipsItemContent(
    private val items: List<String>,
    private val onKeywordClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val keyword = items[index]
        // Modifier order matters here. clip comes before background so the tint fills only the
        // chip shape, and clickable comes before padding so the padded area is tappable too.
        Box(
            modifier = Modifier.height(32.dp).clip(MallShapes.chip)
                .background(BrandTint).clickable { onKeywordClick(keyword) }.padding(horizontal = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = keyword, color = BrandPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
