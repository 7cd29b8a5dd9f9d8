/*
 * Holds the comment screen's loading, draft, submitting and error state; an empty draft list or an
 * in-flight submit also blocks submission.
 */
package com.fennetor.app.feature.order

data class CommentUiState(
    val loading: Boolean = true,
    val drafts: List<CommentDraft> = emptyList(),
    val submitting: Boolean = false,
    val error: String? = null,
) {
    // Every draft needs non-blank content before submitting.
    val canSubmit: Boolean
        get() = drafts.isNotEmpty() && drafts.none { it.content.isBlank() } && !submitting
}
