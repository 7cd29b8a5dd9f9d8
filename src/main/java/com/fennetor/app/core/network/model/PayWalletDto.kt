/*
 * Decodes wallet balance and totals as nullable Ints; keys missing from the payload decode as
 * null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PayWalletDto(
    val balance: Int? = null,
    val totalExpense: Int? = null,
    val totalRecharge: Int? = null,
)
