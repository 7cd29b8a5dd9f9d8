package com.fennetor.app.feature.youxiang

/** 资质 chip：主标签 + 可选副标签（芝麻分）。 */
data class QualOption(val label: String, val sub: String? = null)
