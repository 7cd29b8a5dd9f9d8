/*
 * When invoked, marks one address as pending deletion by writing it into shared Compose state.
 */
package com.fennetor.app.feature.address

import androidx.compose.runtime.MutableState
import com.fennetor.app.core.model.Address

class AddressDeleteRequest(
    private val address: Address,
    private val pendingDelete: MutableState<Address?>
) : () -> Unit {
    override fun invoke() {
        // This only stores the request; nothing is removed here.
        pendingDelete.value = address
    }
}
