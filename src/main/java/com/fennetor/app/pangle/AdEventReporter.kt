/*
 * Buffers ad events in memory and posts them to AdEventApi in batches, on a background IO scope.
 * track adds events to a bounded queue and starts a send once a full batch is waiting. start runs
 * a ticker that sends every 30 seconds, and stopAndFlush cancels the ticker and launches one last
 * send. queueLock guards the queue, and the sending mutex stops two sends from running at once.
 * Batches that fail with a network error or cancellation go back to the head of the queue in their
 * original order.
 */
package com.fennetor.app.pangle

import com.fennetor.app.core.network.api.AdEventApi
import com.fennetor.app.core.network.model.AdEventDto
import com.fennetor.app.core.network.model.AdEventReportRequest
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class AdEventReporter @Inject constructor(
    private val api: AdEventApi,
) {
    /**
     * SupervisorJob keeps one failed send from cancelling the ticker or other launched sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val queueLock = Any()
    private val queue = ArrayDeque<AdEventDto>()
    private val sending = Mutex()
    private var ticker: Job? = null

    fun start() {
        // A repeated start call leaves the running ticker in place instead of launching a second
        // one.
        if (ticker?.isActive == true) return
        ticker = scope.launch {
            while (isActive) {
                delay(FLUSH_INTERVAL_MS)
                send()
            }
        }
    }

    fun stopAndFlush() {
        ticker?.cancel()
        ticker = null
        flush()
    }

    internal fun track(
        type: AdEventType,
        codeId: String,
        event: String,
        adn: String? = null,
        ecpm: String? = null,
    ) {
        val size = synchronized(queueLock) {
            queue.addLast(
                AdEventDto(
                    adType = type.name,
                    codeId = codeId,
                    event = event,
                    occurredAt = System.currentTimeMillis(),
                    adn = adn.orEmpty().ifBlank { null },
                    ecpm = ecpm.orEmpty().ifBlank { null },
                ),
            )
            // Past 200 entries, the oldest events are dropped first.
            while (queue.size > MAX_QUEUE) queue.removeFirst()
            queue.size
        }
        // size is read inside the lock, so the check sees the count right after this insert; for
        // example, the 20th queued event starts a send.
        if (size >= BATCH_SIZE) flush()
    }

    private fun flush() {
        scope.launch { send() }
    }

    internal suspend fun send() {
        sending.withLock {
            while (true) {
                val batch = synchronized(queueLock) {
                    // Takes up to 20 events from the head; for example, 45 queued events go out as
                    // 20, 20, then 5 over three passes.
                    List(minOf(BATCH_SIZE, queue.size)) { queue.removeFirst() }
                }
                if (batch.isEmpty()) return
                val result = runCatching { api.report(AdEventReportRequest(batch)) }
                // Only IOException or cancellation requeues and stops; any other failure drops the
                // batch and moves to the next one.
                val error = result.exceptionOrNull()
                if (error is IOException || error is CancellationException) {
                    // Network failure or cancellation: put the batch back at the head of the queue for a later retry.
                    synchronized(queueLock) {
                        // Adding the batch reversed to the front restores its original order,
                        // ahead of newer events.
                        batch.asReversed().forEach(queue::addFirst)
                        // If new events arrived during the request, this trim drops the requeued
                        // events first, since they sit at the head.
                        while (queue.size > MAX_QUEUE) queue.removeFirst()
                    }
                    // Rethrowing keeps coroutine cancellation working once the batch is saved.
                    if (error is CancellationException) throw error
                    return
                }
            }
        }
    }

    private companion object {
        const val FLUSH_INTERVAL_MS = 30_000L
        const val BATCH_SIZE = 20
        const val MAX_QUEUE = 200
    }
}
