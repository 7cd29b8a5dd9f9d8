/*
 * Turns comment events into short toasts; on completion it shows a fixed success message and then
 * calls the supplied callback.
 */
package com.fennetor.app.feature.order

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

private class CommentEventCollector(
    private val context: Context,
    private val onDone: () -> Unit,
) : FlowCollector<CommentEvent> {
    override suspend fun emit(value: CommentEvent) = when (value) {
        is CommentEvent.Done -> {
            Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show()
            // Only the completion event triggers the callback.
            onDone()
        }
        is CommentEvent.Toast -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
    }
}
