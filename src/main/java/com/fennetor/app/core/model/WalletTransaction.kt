/*
 * Holds one titled wallet entry whose amount's sign gives its direction.
 */
package com.fennetor.app.core.model

data class WalletTransaction(
    val title: String,
    val amount: Long,
    val createTime: Long? = null
) {
    /**
     * Zero counts as income, so -500 is not income but 0 and 500 are.
     */
    val income: Boolean get() = amount >= 0L
}
