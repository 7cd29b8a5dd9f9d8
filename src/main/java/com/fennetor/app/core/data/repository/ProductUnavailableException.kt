/*
 * Sealed runtime exception whose two subtypes let callers tell an off-shelf product from a missing
 * one exhaustively.
 */
package com.fennetor.app.core.data.repository

/**
 * 商品当下不可查看/购买的异常，按子类型区分：
 * - [OffShelf]：已下架；
 * - [NotFound]：不存在。
 */
sealed class ProductUnavailableException(message: String) : RuntimeException(message) {
    class OffShelf(message: String) : ProductUnavailableException(message)
    class NotFound(message: String) : ProductUnavailableException(message)
}
