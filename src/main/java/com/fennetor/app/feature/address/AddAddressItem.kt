/*
 * Lets a lazy list item render the add-address button with the callback supplied at construction.
 */
package com.fennetor.app.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AddAddressItem(
    private val onAddAddress: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        AddAddressButton(onAddAddress)
    }
}
