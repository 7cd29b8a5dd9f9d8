/*
 * Drives an order-comment screen. load fetches the order detail once and turns each item into an
 * editable draft held in uiState. The setters rewrite one draft by index, and submit sends the
 * drafts to the repository one by one. Results reach the UI through uiState flags and one-off
 * events. submittedItemIds persists across submit calls, so a retry skips items already accepted.
 */
package com.fennetor.app.feature.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.model.OrderItemCommentInput

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommentViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CommentUiState())
    val uiState: StateFlow<CommentUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<CommentEvent>()
    val events: SharedFlow<CommentEvent> = _events.asSharedFlow()

    /**
     * Guards load so that only its first call fetches.
     */
    private var started = false

    /**
     * Order item ids the repository has accepted. This lets a later submit skip them.
     */
    private val submittedItemIds = HashSet<Long>()

    /**
     * Later calls return at once, even with a different orderId, so repeated calls never reload
     * and overwrite drafts already edited.
     */
    fun load(orderId: Long) {
        if (started) return
        started = true
        viewModelScope.launch {
            orderRepository.getDetail(orderId)
                .onSuccess { detail ->
                    val drafts = detail.items.map { item ->
                        CommentDraft(
                            orderItemId = item.id,
                            spuName = item.spuName,
                            picUrl = item.picUrl,
                            specText = item.specText,
                            price = item.price,
                            count = item.count,
                        )
                    }
                    // Each order item becomes one draft with its display fields copied. Any fields
                    // not passed keep CommentDraft's defaults.
                    _uiState.update { it.copy(loading = false, drafts = drafts) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = e.message ?: "无待评价订单") }
                }
        }
    }

    /**
     * Replaces only the draft at index inside an atomic state update. For example, index 1 of
     * three drafts rewrites the second one, while an index outside 0..2 leaves the list unchanged.
     */
    private fun updateAt(index: Int, transform: (CommentDraft) -> CommentDraft) {
        _uiState.update { state ->
            val next = state.drafts.mapIndexed { i, draft -> if (i == index) transform(draft) else draft }
            state.copy(drafts = next)
        }
    }

    fun setDescriptionScore(index: Int, score: Int) = updateAt(index) { it.copy(descriptionScores = score) }

    fun setBenefitScore(index: Int, score: Int) = updateAt(index) { it.copy(benefitScores = score) }

    /**
     * Content is capped at 120 characters, so pasting 150 keeps only the first 120.
     */
    fun setContent(index: Int, text: String) = updateAt(index) { it.copy(content = text.take(120)) }

    fun setAnonymous(index: Int, anonymous: Boolean) = updateAt(index) { it.copy(anonymous = anonymous) }

    fun submit() {
        // The loop sends the drafts from this snapshot, so edits made while submitting are not
        // included.
        val state = _uiState.value
        if (!state.canSubmit) {
            emit(CommentEvent.Toast("请填写评价内容"))
            return
        }
        // submitting stays true until the loop ends, whether every item was sent or the loop
        // stopped on a failure.
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            var failure: Result<*>? = null
            // Items are sent one at a time, so those before a failure stay created and a retry
            // sends only the drafts not yet created.
            for (draft in state.drafts) {
                if (draft.orderItemId in submittedItemIds) continue
                val input = OrderItemCommentInput(
                    orderItemId = draft.orderItemId,
                    descriptionScores = draft.descriptionScores,
                    benefitScores = draft.benefitScores,
                    content = draft.content,
                    anonymous = draft.anonymous,
                )
                val result = orderRepository.createComment(input)
                // Stop at the first item that fails to submit
                if (result.isFailure) {
                    failure = result
                    break
                }
                // An id is recorded only after its create call succeeds.
                submittedItemIds.add(draft.orderItemId)
            }
            _uiState.update { it.copy(submitting = false) }
            // Done is emitted only when every draft not yet accepted was created. Otherwise the
            // failure's message, or a fallback text, is sent as a toast.
            if (failure == null) {
                _events.emit(CommentEvent.Done)
            } else {
                _events.emit(CommentEvent.Toast(failure.exceptionOrNull()?.message ?: "评价提交失败"))
            }
        }
    }

    /**
     * Launches a coroutine because emitting to the shared flow suspends, and the callers are not
     * suspend functions.
     */
    private fun emit(event: CommentEvent) {
        viewModelScope.launch { _events.emit(event) }
    }
}
