/*
 * Sealed set of one-off outcomes: saved, deleted, or a text message.
 */
package com.fennetor.app.feature.address

sealed interface AddressEditEvent {
    data object Saved : AddressEditEvent
    data object Deleted : AddressEditEvent
    data class Message(val text: String) : AddressEditEvent
}
