/*
 * Renders the order review form. CommentRoute loads the order's drafts into CommentViewModel,
 * listens for its one-off events and passes state and setters to the stateless CommentScreen.
 * CommentScreen shows a spinner while loading, a centred message when there are no drafts, and
 * otherwise one CommentItemCard per draft in a lazy list. Each card's callbacks capture the
 * draft's list index and send it back with the new value, so the view model's draft order must
 * match the rendered order. The submit bar appears only once loading has finished with at least
 * one draft.
 */
package com.fennetor.app.feature.order

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextSecondary

/**
 * Connects the screen to CommentViewModel. Hilt supplies the view model by default, and a caller
 * can pass its own instead.
 */
@Composable
fun CommentRoute(
    orderId: Long,
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: CommentViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below started, and it
    // picks up the latest state again on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Because the effect is keyed on orderId, load runs on first composition and again only when a
    // different orderId arrives, not on every recomposition.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    // Keyed on the view model, so the collector starts once and lives as long as this route is
    // composed. Toasts and the Done navigation are handled only while it is running.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { e ->
            when (e) {
                is CommentEvent.Toast -> Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                is CommentEvent.Done -> onDone()
            }
        }
    }
    // Each setter is passed as a method reference whose first parameter is the draft index, which
    // matches the (Int, value) callback shapes CommentScreen expects.
    CommentScreen(
        uiState = state,
        onBack = onBack,
        onDescriptionScore = viewModel::setDescriptionScore,
        onBenefitScore = viewModel::setBenefitScore,
        onContent = viewModel::setContent,
        onAnonymous = viewModel::setAnonymous,
        onSubmit = viewModel::submit,
    )
}

/**
 * All input comes from uiState and every change goes out through a callback, so this screen can be
 * driven without a view model.
 */
@Composable
fun CommentScreen(
    uiState: CommentUiState,
    onBack: () -> Unit,
    onDescriptionScore: (Int, Int) -> Unit,
    onBenefitScore: (Int, Int) -> Unit,
    onContent: (Int, String) -> Unit,
    onAnonymous: (Int, Boolean) -> Unit,
    onSubmit: () -> Unit,
) {
    Scaffold(
        topBar = { MallTopBar(title = "评价", onBack = onBack) },
        bottomBar = {
            if (!uiState.loading && uiState.drafts.isNotEmpty()) {
                CommentSubmitBar(
                    submitting = uiState.submitting,
                    canSubmit = uiState.canSubmit,
                    onSubmit = onSubmit,
                )
            }
        },
        containerColor = PageBackground,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            // Branch order matters: loading is checked first, so an empty draft list during a load
            // shows the spinner rather than the empty message.
            when {
                uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // A load error and an order with nothing to review share this branch. The screen
                // shows uiState.error when it is set and otherwise the fixed empty-list text.
                uiState.drafts.isEmpty() -> Text(
                    text = uiState.error ?: "无待评价订单",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextSecondary,
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Items are keyed by orderItemId, so per-item UI state follows its draft if
                    // the list reorders. Duplicate orderItemId values make LazyColumn throw. The
                    // captured index is what the callbacks report: editing the third card calls
                    // onContent(2, text).
                    itemsIndexed(uiState.drafts, key = { _, d -> d.orderItemId }) { index, draft ->
                        CommentItemCard(
                            draft = draft,
                            onDescriptionScore = { onDescriptionScore(index, it) },
                            onBenefitScore = { onBenefitScore(index, it) },
                            onContent = { onContent(index, it) },
                            onAnonymous = { onAnonymous(index, it) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Holds no state of its own. Every field shown comes from the draft, and every edit is reported
 * through a callback, so nothing changes on screen until the caller feeds back an updated draft.
 */
@Composable
internal fun CommentItemCard(
    draft: CommentDraft,
    onDescriptionScore: (Int) -> Unit,
    onBenefitScore: (Int) -> Unit,
    onContent: (String) -> Unit,
    onAnonymous: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp),
    ) {
        Row {
            AsyncImage(
                model = draft.picUrl,
                contentDescription = draft.spuName,
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentScale = ContentScale.Crop,
            )
            // weight(1f) gives the text column all the width left after the fixed 72dp image and
            // its 10dp gap.
            Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                Text(
                    text = draft.spuName,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The spec line is skipped when blank, so no empty padded row appears under the
                // name.
                if (draft.specText.isNotBlank()) {
                    Text(
                        text = draft.specText,
                        modifier = Modifier.padding(top = 4.dp),
                        fontSize = 12.sp,
                        color = TextSecondary,
                    )
                }
                // The price is passed through PriceUtils.fenToYuan before display, followed by the
                // quantity after the multiplication sign.
                Text(
                    text = "¥${PriceUtils.fenToYuan(draft.price)}  ×${draft.count}",
                    modifier = Modifier.padding(top = 4.dp),
                    fontSize = 12.sp,
                    color = TextSecondary,
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        // Both rows get the current score for display and report the star number the user tapped,
        // from 1 to 5.
        RatingRow("商品质量", draft.descriptionScores, onDescriptionScore)
        RatingRow("服务态度", draft.benefitScores, onBenefitScore)

        Spacer(Modifier.height(8.dp))
        // The field displays only draft.content. If onContent does not lead to an updated draft,
        // typed characters will not appear.
        OutlinedTextField(
            value = draft.content,
            onValueChange = onContent,
            modifier = Modifier.fillMaxWidth().heightIn(min = 96.dp),
            placeholder = { CommentScreenPlaceholder() },
            minLines = 3,
        )

        // The whole row toggles the current value, so tapping the label behaves like tapping the
        // checkbox. The Checkbox itself reports its new checked value directly.
        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .clickable { onAnonymous(!draft.anonymous) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = draft.anonymous, onCheckedChange = onAnonymous)
            Text(text = "匿名评论", fontSize = 13.sp, color = TextSecondary)
        }
    }
}

@Composable
private fun CommentScreenPlaceholder() {
    Text("说说你的真实感受，帮助其他人更好地选购。")
}

/**
 * Draws five stars. Stars up to score are filled in BrandPrimary and the rest are outlined. For
 * example, with score 3, stars 1 to 3 are filled and 4 to 5 are outlined, and tapping star 5 calls
 * onRate(5). A score of 0 shows every star outlined. Tapping can only report values from 1 to 5,
 * so a rating cannot be cleared back to 0 here.
 */
@Composable
private fun RatingRow(label: String, score: Int, onRate: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.width(80.dp))
        (1..5).forEach { i ->
            Icon(
                imageVector = if (i <= score) Icons.Filled.Star else Icons.Outlined.StarBorder,
                contentDescription = null,
                tint = if (i <= score) BrandPrimary else TextSecondary,
                modifier = Modifier.size(28.dp)
                    .clickable { onRate(i) }
                    .padding(2.dp),
            )
        }
    }
}

@Composable
private fun CommentSubmitBar(submitting: Boolean, canSubmit: Boolean, onSubmit: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        verticalAlignment = Alignment.Top,
    ) {
        // Only canSubmit controls enabled. The submitting flag just swaps the label for a spinner,
        // so whether taps are blocked during a submission depends on canSubmit.
        Button(
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth().height(46.dp),
            enabled = canSubmit,
            shape = RoundedCornerShape(23.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PriceRed),
        ) {
            if (submitting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("发布", fontSize = 16.sp)
            }
        }
    }
}
