/*
 * A click handler that passes the bound address's id to the edit callback when invoked.
 */
package com.fennetor.app.feature.address

import com.fennetor.app.core.model.Address

class AddressEditClick(
    private val onEditAddress: (Long) -> Unit,
    private val address: Address
) : () -> Unit {
    override fun invoke() {
        onEditAddress(address.id)
    }
}
