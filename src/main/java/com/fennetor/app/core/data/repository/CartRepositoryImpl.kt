package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.CartItem
import com.fennetor.app.core.network.model.CartItemDto

/** 单条 [CartItemDto] → [CartItem] 映射；缺关键字段（无 id / 无 skuId）返 null。 */
private fun CartItemDto.toModel(valid: Boolean): CartItem? {
    val cartId = id ?: return null
    val skuInfo = sku ?: return null
    val cartSkuId = skuInfo.id ?: return null
    return CartItem(
        id = cartId,
        count = count ?: 1,
        selected = selected ?: false,
        valid = valid,
        spuId = spu?.id ?: 0L,
        spuName = spu?.name.orEmpty(),
        picUrl = skuInfo.picUrl?.takeIf { it.isNotBlank() } ?: spu?.picUrl,
        skuId = cartSkuId,
        price = skuInfo.price ?: 0,
        stock = skuInfo.stock ?: 0,
        properties = skuInfo.properties.orEmpty().map { it.toModel() },
    )
}
