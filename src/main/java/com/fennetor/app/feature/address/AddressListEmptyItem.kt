/*
 * Renders the empty-list hint: the state's error text if there is one, otherwise a fixed prompt to
 * add an address.
 */
package com.fennetor.app.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AddressListEmptyItem(
    private val uiState: AddressListUiState
) {
    @Composable
    fun LazyItemScope.Content() {
        EmptyHint(uiState.error ?: "还没有收货地址，去新增吧")
    }
}
