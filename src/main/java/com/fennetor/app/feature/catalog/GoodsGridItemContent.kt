/*
 * Renders one grid cell. It casts the item at the given index to ProductSpu and shows it in
 * GoodsGridCard. Its click callback is remembered per callback and product, so it opens that
 * product's id.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fennetor.app.core.model.ProductSpu

private class GoodsGridItemContent(
    val items: List<Any>,
    val onOpenProduct: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val spu = items[index] as ProductSpu
        val openProduct = remember(onOpenProduct, spu) { { onOpenProduct(spu.id) } }
        GoodsGridCard(
            spu,
            openProduct,
        )
    }
}
