package com.fennetor.app.core.model

/** 省份及其下城市。 */
data class CityProvince(val name: String, val cities: List<String>)
