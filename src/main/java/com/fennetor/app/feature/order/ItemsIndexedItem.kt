/*
 * Builds each lazy-list row's body: it takes the draft at the row index and renders a card whose
 * edit callbacks report back with that index.
 */
package com.fennetor.app.feature.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private fun ItemsIndexedItem(
    items: List<Any?>,
    onDescriptionScore: (Int, Int) -> Unit,
    onBenefitScore: (Int, Int) -> Unit,
    onContent: (Int, String) -> Unit,
    onAnonymous: (Int, Boolean) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit =
    { _, index: Int ->
        val d = items[index] as CommentDraft
        CommentItemCard(
            draft = d,
            onDescriptionScore = { s -> onDescriptionScore(index, s) },
            onBenefitScore = { s -> onBenefitScore(index, s) },
            onContent = { c -> onContent(index, c) },
            onAnonymous = { a -> onAnonymous(index, a) },
        )
    }
