/*
 * Draws one category chip in an index-based lazy list. It looks up the category at the given index
 * and treats it as selected when its id equals selectedCategoryId. It then draws a clickable
 * rounded pill whose fill, text color and weight change with that state. A tap reports the
 * category id through onSelectCategory. The list and the selection are fixed when the object is
 * built, so a new selection needs a new instance to show.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.model.ProductCategory

class CategoryChipRowItemContent(
    private val items: List<ProductCategory>,
    private val selectedCategoryId: Long?,
    private val onSelectCategory: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // A null selectedCategoryId matches no category, so every chip then draws unselected.
        val selected = selectedCategoryId == category.id
        // Clip runs before background and clickable, so the fill and the press ripple follow the
        // chip shape. Padding comes after clickable, so the padded area also responds to taps.
        Box(
            modifier = Modifier
                .height(32.dp)
                .clip(MallShapes.chip)
                .background(if (selected) BrandPrimary else BrandTint)
                .clickable { onSelectCategory(category.id) }
                .padding(horizontal = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Long names stay on one line and end in an ellipsis.
            Text(
                text = category.name,
                color = if (selected) NeutralWhite else BrandPrimary,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
