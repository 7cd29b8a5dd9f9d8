/*
 * Immutable bundle of credit form answers; every field must be passed, and only profession may be
 * null.
 */
package com.fennetor.app.core.model

data class CreditFormInput(
    val realName: String,
    val idCard: String,
    val city: String,
    val profession: Int?,
    val house: Int,
    val car: Int,
    val accumulationFund: Int,
    val socialSecurity: Int,
    val overdue: Int,
    val zhimaCredit: Int
)
