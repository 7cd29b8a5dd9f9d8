package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 订单项信息 Response DTO
 */
@Serializable
data class OrderItemDto(
    /** 订单项编号 */
    val id: Long? = null,

    /** 交易订单编号 */
    val orderId: Long? = null,

    /** SPU 编号 */
    val spuId: Long? = null,

    /** SPU 名称 */
    val spuName: String? = null,

    /** SKU 编号 */
    val skuId: Long? = null,

    /** 属性数组（规格名） */
    val properties: List<ProductPropertyDto>? = null,

    /** 商品图片 */
    val picUrl: String? = null,

    /** 购买数量 */
    val count: Int? = null,

    /** 商品评论状态 */
    val commentStatus: Boolean? = null,

    /** 单品购买时的价格 */
    val price: Int? = null,

    /** 商品实际支付金额 */
    val payPrice: Int? = null,

    /** 售后编号 */
    val afterSaleId: Long? = null,

    /** 售后状态 */
    val afterSaleStatus: Int? = null
)
