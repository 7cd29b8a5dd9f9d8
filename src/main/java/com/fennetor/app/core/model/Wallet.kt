/*
 * Holds balance, total expense and total recharge as Long amounts, all defaulting to zero.
 */
package com.fennetor.app.core.model

data class Wallet(
    val balance: Long = 0L,
    val totalExpense: Long = 0L,
    val totalRecharge: Long = 0L
)
