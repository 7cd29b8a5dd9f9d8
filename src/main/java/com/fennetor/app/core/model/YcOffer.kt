/*
 * Describes one product offer; a missing quota or pass rate falls back to the display texts "--"
 * and "98%".
 */
package com.fennetor.app.core.model

data class YcOffer(
    val productId: Int,
    val name: String,
    val logo: String? = null,
    val tags: List<String> = emptyList(),
    val quotaText: String = "--",
    val passRate: String = "98%",
    val host: String = "",
    val company: String = "",
    val fallbackUrl: String? = null
)
