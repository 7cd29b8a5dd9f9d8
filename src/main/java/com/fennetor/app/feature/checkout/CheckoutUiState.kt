/*
 * Checkout screen state, where submitting requires a loaded settlement, a resolvable address and
 * no submission already in progress.
 */
package com.fennetor.app.feature.checkout

import com.fennetor.app.core.model.Settlement

data class CheckoutUiState(
    val loading: Boolean = true,
    val settlement: Settlement? = null,
    val error: String? = null,
    val addressId: Long? = null,
    val couponId: Long? = null,
    val remark: String = "",
    val submitting: Boolean = false,
) {
    /**
     * An address the user picked overrides the settlement's own address id.
     */
    val effectiveAddressId get() = addressId ?: settlement?.address?.id

    val canSubmit get() = settlement != null && effectiveAddressId != null && !submitting
}
