package com.fennetor.app.feature.catalog

/** 商品列表排序方式。 */
enum class GoodsSort { COMPREHENSIVE, SALES, PRICE }
