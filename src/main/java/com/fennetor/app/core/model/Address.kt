/*
 * Holds one shipping address record.
 */
package com.fennetor.app.core.model

/** 收货地址 */
data class Address(
    val id: Long,
    val name: String = "",
    val mobile: String = "",
    val areaId: Long = 0,
    val areaName: String = "",
    val detailAddress: String = "",
    val defaultStatus: Boolean = false
) {
    /**
     * Trim drops the joining space when either part is empty, e.g. blank areaName leaves just the
     * detail.
     */
    val fullAddress: String get() = "$areaName $detailAddress".trim()
}
