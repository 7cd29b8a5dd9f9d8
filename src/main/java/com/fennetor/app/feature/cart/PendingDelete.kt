/*
 * Pairs a list of Long ids with one message string, as a single immutable value.
 */
package com.fennetor.app.feature.cart

data class PendingDelete(
    val ids: List<Long>,
    val message: String,
)
