/*
 * Wraps just a block style; equality follows that style alone.
 */
package com.fennetor.app.core.model

data class DiyUserWallet(
    override val style: DiyBlockStyle
) : DiyComponent
