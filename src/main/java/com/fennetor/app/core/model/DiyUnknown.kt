/*
 * Holds a component's block style plus its raw type string.
 */
package com.fennetor.app.core.model

data class DiyUnknown(
    override val style: DiyBlockStyle,
    val type: String
) : DiyComponent
