/*
 * A DiyComponent whose sole data is its block style.
 */
package com.fennetor.app.core.model

data class DiyUserOrder(
    override val style: DiyBlockStyle
) : DiyComponent
