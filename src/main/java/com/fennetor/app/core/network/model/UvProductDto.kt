/*
 * Carries one product record decoded from JSON, with loan amount and interest ranges kept as plain
 * text.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys absent from the JSON decode as null instead of failing.
 */
@Serializable
data class UvProductDto(
    val productId: Int? = null,
    val productName: String? = null,
    val logo: String? = null,
    val productUrl: String? = null,
    val productDesc: String? = null,
    val tags: List<String>? = null,
    val loanAmountRange: String? = null,
    val interestRateRange: String? = null,
    val companyName: String? = null
)
