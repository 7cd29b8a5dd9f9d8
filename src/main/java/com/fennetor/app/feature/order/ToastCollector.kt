package com.fennetor.app.feature.order

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each OrderDetailEvent as a short Android toast, using the context it was built with, when
 * an event flow is collected into it.
 */
internal class ToastCollector(private val context: Context) : FlowCollector<OrderDetailEvent> {
    override suspend fun emit(event: OrderDetailEvent) {
        when (event) {
            is OrderDetailEvent.Toast ->
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
}
