package com.fennetor.app.core.model

/**
 * 合作金融机构信息。
 *
 * @property name 机构名称
 * @property company 机构所属公司名
 * @property maxAmount 额度上限展示文案
 * @property logo 机构 Logo（可为空）
 */
data class Institution(
    val name: String,
    val company: String,
    val maxAmount: String,
    val logo: String? = null
)
