package com.fennetor.app.core.model

/**
 * 下单项：直接购买填 skuId+count；购物车结算填 cartId。
 */
data class OrderSkuInput(
    val skuId: Long? = null,
    val count: Int? = null,
    val cartId: Long? = null,
)
