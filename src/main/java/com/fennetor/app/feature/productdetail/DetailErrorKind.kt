package com.fennetor.app.feature.productdetail

/**
 * 详情页错误语义分类，与 [ProductDetailUiState.error] 配合使用。
 */
enum class DetailErrorKind {
    /** SPU 已下架。 */
    OFF_SHELF,
    /** SPU 不存在。 */
    NOT_FOUND,
    /** 其它错误。 */
    GENERIC,
}
