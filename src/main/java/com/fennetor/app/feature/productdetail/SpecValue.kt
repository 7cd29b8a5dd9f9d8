/*
 * One selectable value within a SpecGroup: its id plus its name.
 */
package com.fennetor.app.feature.productdetail

data class SpecValue(val valueId: Long, val valueName: String)
