/*
 * Serializable property and value pair, each given by id and name; missing fields decode as zero
 * or empty.
 */
package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductProperty(
    val propertyId: Long = 0,
    val propertyName: String = "",
    val valueId: Long = 0,
    val valueName: String = "",
)
