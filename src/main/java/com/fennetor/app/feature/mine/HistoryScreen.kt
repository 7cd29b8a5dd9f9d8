/*
 * Shows the user's browse history as a list of product cards, with a top bar for going back and
 * for clearing the list after a confirmation dialog. HistoryRoute reads state from two view
 * models, shows any pending message as a toast and passes plain data and callbacks down, so
 * HistoryScreen and its children never touch a view model. HistoryScreen shows either an
 * empty-state message or a LazyColumn of HistoryCard rows. A card without a picture gets a
 * gradient tile picked from the product id by fallbackGradient.
 */
package com.fennetor.app.feature.mine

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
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
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.BrowseHistory

/**
 * Colour pairs for cards without a picture; fallbackGradient takes spuId modulo the list size, so
 * id 14 gives 14 % 6 = 2, the third pair, and a given product keeps the same colours each time it
 * is drawn.
 */
private val HISTORY_GRADIENTS = listOf(
    GradientPair(Color(0xFF5C90EE), Color(0xFF2C4F9E)),
    GradientPair(Color(0xFF41C3A8), Color(0xFF1E8F78)),
    GradientPair(Color(0xFFF5A662), Color(0xFFE07A2E)),
    GradientPair(Color(0xFF9D8EF0), Color(0xFF6A55D4)),
    GradientPair(Color(0xFFF08EB4), Color(0xFFD45A8A)),
    GradientPair(Color(0xFFB08A5C), Color(0xFF7D5A32)),
)

/**
 * Wires the view models to the stateless HistoryScreen; clearing is routed to
 * HistoryViewModel.clean only through the screen's confirm dialog.
 */
@Composable
fun HistoryRoute(
    onBack: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    viewModel: HistoryViewModel = hiltViewModel(),
    mineViewModel: MineViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Login state comes from MineViewModel and is used here only to decide whether the logged-out
    // hint appears under the empty-state message.
    val mineState by mineViewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect restarts whenever the message changes; consumeMessage is called right after the
    // toast so the view model can clear the message it has just shown.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }
    HistoryScreen(
        items = uiState.items,
        loggedIn = mineState.isLoggedIn,
        onBack = onBack,
        onClean = viewModel::clean,
        onOpenProduct = onOpenProduct,
    )
}

@Composable
fun HistoryScreen(
    items: List<BrowseHistory>,
    loggedIn: Boolean = true,
    onBack: () -> Unit,
    onClean: () -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    // Dialog visibility is local UI state; the top bar's clean action only sets this flag, and
    // nothing is cleared until the dialog is confirmed.
    var showConfirm by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(PageBackground)) {
        // The trailing lambda is the top bar's clean action, which opens the dialog instead of
        // calling onClean.
        HistoryTopBar(items.isNotEmpty(), onBack) { showConfirm = true }
        if (items.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("暂无浏览记录", color = TextMuted, fontSize = 14.sp)
                    // The second line is shown only to logged-out users.
                    if (!loggedIn) Text("登录后浏览商品将自动记录", color = TextMuted, fontSize = 12.sp)
                }
            }
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items are keyed by spuId so rows keep their identity when the list changes;
                // spuId must be unique within the list, since LazyColumn rejects duplicate keys.
                items(items, key = { it.spuId }) { history ->
                    HistoryCard(history, fallbackGradient(history.spuId)) { onOpenProduct(history.spuId) }
                }
            }
        }
    }
    // Both buttons and an outside dismiss hide the dialog; only confirm goes on to call onClean,
    // after hiding it.
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            confirmButton = { TextButton(onClick = { showConfirm = false; onClean() }) { Text("清空") } },
            dismissButton = { TextButton(onClick = { showConfirm = false }) { Text("取消") } },
            title = { Text("清空浏览记录") },
            text = { Text("确定清空全部浏览记录吗？") },
        )
    }
}

@Composable
private fun HistoryTopBar(hasItems: Boolean, onBack: () -> Unit, onClean: () -> Unit) {
    // Background is applied before statusBarsPadding, so the white fills the status bar area, and
    // height comes after it, so the bar's content keeps a full 44dp below the inset.
    Box(
        Modifier.fillMaxWidth().background(NeutralWhite).statusBarsPadding().height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        BackChevron(onBack, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        Text("浏览记录", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // The clean action is only clickable while there is something to clear
        Text(
            "清空",
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
                .then(if (hasItems) Modifier.clickable(onClick = onClean) else Modifier),
            color = if (hasItems) TextMuted else TextMuted.copy(alpha = 0.4f),
            fontSize = 12.sp,
        )
    }
}

@Composable
internal fun HistoryCard(history: BrowseHistory, list: List<Color>, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(NeutralWhite).clickable(onClick = onClick).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // A null or blank picUrl switches to the gradient tile built from the list argument;
            // otherwise the image is loaded and cropped to the same 66dp square.
            if (history.picUrl.isNullOrBlank()) {
                Box(
                    Modifier.size(66.dp).clip(RoundedCornerShape(10.dp)).background(Brush.linearGradient(list)),
                    contentAlignment = Alignment.Center,
                ) { Text(history.name.take(1), color = Color.White.copy(alpha = 0.85f), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold) }
            } else {
                AsyncImage(
                    model = history.picUrl,
                    contentDescription = history.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(66.dp).clip(RoundedCornerShape(10.dp)),
                )
            }
            Spacer(Modifier.size(10.dp))
            // The column is fixed to the 66dp image height, and SpaceBetween pins the name to the
            // top and the price to the bottom whatever the name's length.
            Column(Modifier.weight(1f).height(66.dp).padding(vertical = 2.dp), verticalArrangement = Arrangement.SpaceBetween) {
                Text(history.name, color = TextPrimary, fontSize = 13.sp, lineHeight = 18.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.Bottom) {
                    Text("¥", color = PriceRed, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                    // The amount is formatted by PriceUtils.fenToYuan, and the currency sign
                    // before it is drawn smaller, with the Row aligning both on the bottom.
                    Text(PriceUtils.fenToYuan(history.price), color = PriceRed, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

// Placeholder gradient for items without a picture, chosen by product id
internal fun fallbackGradient(spuId: Long): List<Color> = HISTORY_GRADIENTS[(spuId % HISTORY_GRADIENTS.size).toInt()].let { listOf(it.first, it.second) }
