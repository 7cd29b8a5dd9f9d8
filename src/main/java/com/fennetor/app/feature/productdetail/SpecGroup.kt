package com.fennetor.app.feature.productdetail

/** 一组可选规格（某属性下的可选值）。*/
data class SpecGroup(
    val propertyId: Long,
    val propertyName: String,
    val values: List<SpecValue>,
)
