package com.fennetor.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the true values of the upstream flow.
internal class FilterTrueFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    /**
     * Each collect starts a new upstream collection. False values are dropped.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterTrueCollector(collector))
    }
}
