/*
 * Implements DiyComponent with nothing beyond the shared block style.
 */
package com.fennetor.app.core.model

data class DiyUserCard(
    override val style: DiyBlockStyle
) : DiyComponent
