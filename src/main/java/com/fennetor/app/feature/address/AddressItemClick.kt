/*
 * A click handler whose action depends on selectMode, which is fixed when the handler is built.
 */
package com.fennetor.app.feature.address

import com.fennetor.app.core.model.Address

class AddressItemClick(
    private val selectMode: Boolean,
    private val onPickAddress: (Long) -> Unit,
    private val address: Address,
    private val onEditAddress: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        // In select mode the id goes to the pick callback; otherwise it goes to the edit callback.
        if (selectMode) onPickAddress(address.id) else onEditAddress(address.id)
    }
}
