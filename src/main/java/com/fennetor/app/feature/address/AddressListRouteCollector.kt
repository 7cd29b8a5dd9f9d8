/*
 * Collects address-list events and shows each Message as a short Toast, using the given context.
 */
package com.fennetor.app.feature.address

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class AddressListRouteCollector(
    private val context: Context
) : FlowCollector<AddressListEvent> {
    override suspend fun emit(event: AddressListEvent) {
        when (event) {
            is AddressListEvent.Message -> {
                // Toast.show needs a thread with a Looper, so this collector should run on the
                // main thread.
                Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
