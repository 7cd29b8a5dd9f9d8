package com.fennetor.app.feature.address

/**
 * One-off events of the address list; Message carries the text shown as a toast.
 */
sealed interface AddressListEvent {
    data class Message(val text: String) : AddressListEvent
}
