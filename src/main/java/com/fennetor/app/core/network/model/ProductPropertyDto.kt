/*
 * Holds one product property with its value; nulls let missing fields still decode.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductPropertyDto(
    val propertyId: Long? = null,
    val propertyName: String? = null,
    val valueId: Long? = null,
    val valueName: String? = null,
)
