/*
 * Forwards each upstream value downstream only when it is true and drops false values.
 */
package com.fennetor.app

import kotlinx.coroutines.flow.FlowCollector

internal class FilterTrueCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean) downstream.emit(value)
    }
}
