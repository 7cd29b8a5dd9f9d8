/*
 * Renders one row of the address list, chosen by index. It builds the row's click, edit and delete
 * handlers and passes them to AddressCard. The handlers are remembered, so the same instances
 * survive recomposition until their keys change.
 */
package com.fennetor.app.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.fennetor.app.core.model.Address

class AddressItemContent(
    private val items: List<Address>,
    private val selectMode: Boolean,
    private val onPickAddress: (Long) -> Unit,
    private val onEditAddress: (Long) -> Unit,
    private val pendingDelete: MutableState<Address?>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must fall within items, or this line throws.
        val address = items[index]
        // A new handler is built whenever any key changes. For example, toggling selectMode
        // switches the row from picking to editing.
        val onClick = remember(selectMode, onPickAddress, address, onEditAddress) {
            AddressItemClick(
                selectMode = selectMode,
                onPickAddress = onPickAddress,
                address = address,
                onEditAddress = onEditAddress
            )
        }
        val onEdit = remember(onEditAddress, address) {
            AddressEditClick(onEditAddress, address)
        }
        val onDelete = remember(address) {
            AddressDeleteRequest(address, pendingDelete)
        }
        AddressCard(
            address,
            selectMode,
            onClick,
            onEdit,
            onDelete
        )
    }
}
