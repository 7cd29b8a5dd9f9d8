/*
 * Screen state for the address list; the defaults describe an idle, empty list.
 */
package com.fennetor.app.feature.address

import com.fennetor.app.core.model.Address

data class AddressListUiState(
    val loading: Boolean = false,
    val addresses: List<Address> = emptyList(),
    val error: String? = null
)
