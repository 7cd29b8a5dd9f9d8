/*
 * Holds a product's id, name, price as text and an optional picture URL.
 */
package com.fennetor.app.feature.home

data class HeroProduct(
    val id: Long,
    val name: String,
    val priceText: String,
    val picUrl: String?,
)
