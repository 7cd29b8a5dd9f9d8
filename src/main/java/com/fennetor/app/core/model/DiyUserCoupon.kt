/*
 * Carries only a block style, so equal styles mean equal instances.
 */
package com.fennetor.app.core.model

data class DiyUserCoupon(
    override val style: DiyBlockStyle
) : DiyComponent
