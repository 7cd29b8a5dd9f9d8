/*
 * Renders the catalog search page, with a search bar in the top app bar and a body that switches
 * between loading, error, empty, result list and keyword-chip states. SearchRoute gets
 * SearchUiState from a Hilt-provided SearchViewModel and hands it, with the view model's methods
 * as callbacks, to the stateless SearchScreen. SearchScreen picks exactly one body from the state
 * fields in a fixed priority order. Tapping a result passes its id out through onOpenProduct, and
 * tapping a chip goes back to the view model through onHistoryClick.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProductSpu

/**
 * 搜索页：
 * - 输入框 + 搜索按钮；
 * - 空闲时显示历史关键词胶囊（横向滚动）；
 * - 有结果时显示结果列表，空态有提示，错误可重试。
 */
@Composable
fun SearchRoute(
    onBack: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so a
    // hidden screen does not keep processing state updates.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    SearchScreen(
        uiState = uiState,
        onBack = onBack,
        onQueryChange = viewModel::onQueryChange,
        onSearch = viewModel::search,
        onHistoryClick = viewModel::onHistoryClick,
        onOpenProduct = onOpenProduct,
    )
}

/**
 * Holds no state of its own: every value comes from uiState and every action goes out through a
 * callback, so it can be driven by any state instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    uiState: SearchUiState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onHistoryClick: (String) -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { SearchFieldContent(uiState, onSearch, onQueryChange)() },
                navigationIcon = { BackIconButton(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = NeutralWhite),
            )
        },
        containerColor = NeutralWhite,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(PageBackground),
        ) {
            // The branches are checked top to bottom and the first match wins, so results already
            // on screen take priority over loading or error flags. For example, loading=true with
            // 5 results skips the first branch and keeps showing the list.
            when {
                uiState.loading && uiState.results.isEmpty() -> LoadingContent()
                // Retry reuses onSearch, so it reruns the search for the query currently held in
                // the state.
                uiState.error != null && uiState.results.isEmpty() -> ErrorContent(onRetry = onSearch)
                // Only reached when not loading and no error, so an empty result after a completed
                // search shows the empty hint rather than the chips.
                uiState.searched && uiState.results.isEmpty() -> EmptyContent("没有找到相关商品")
                uiState.results.isNotEmpty() -> SearchResults(uiState.results, onOpenProduct)
                else -> HotSearchChips(uiState.history, onHistoryClick)
            }
        }
    }
}

@Composable
private fun SearchResults(list: List<ProductSpu>, onOpenProduct: (Long) -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(MallSpacing.page),
        verticalArrangement = Arrangement.spacedBy(MallSpacing.gapSmall),
    ) {
        // Lazy lists require unique keys, so two products with the same id in one result list
        // would throw at layout time.
        items(list, key = { it.id }) { spu ->
            SearchResultRow(spu, onClick = { onOpenProduct(spu.id) })
        }
    }
}

@Composable
internal fun SearchResultRow(spu: ProductSpu, onClick: () -> Unit) {
    // clip comes before background and clickable so both the fill and the ripple follow the card
    // shape. padding is applied last, so the 10dp inset stays inside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 商品主图缩略图
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(MallShapes.card)
                .background(InputBackgroundAlt),
        ) {
            // A null or blank picUrl skips the image, leaving the 72dp tinted box as a
            // placeholder.
            if (!spu.picUrl.isNullOrBlank()) {
                AsyncImage(
                    model = spu.picUrl,
                    contentDescription = spu.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // weight(1f) gives the text column all the width left after the fixed thumbnail and its
        // start padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
        ) {
            Text(
                text = spu.name,
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Bottom alignment keeps the 11sp currency sign level with the foot of the 16sp
            // amount.
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text("¥", color = PriceRed, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // The price is passed through PriceUtils.fenToYuan before display instead of being
                // shown as the raw spu.price value.
                Text(
                    text = PriceUtils.fenToYuan(spu.price),
                    color = PriceRed,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Composable
private fun HotSearchChips(list: List<String>, onHistoryClick: (String) -> Unit) {
    // With no keywords, a centred prompt fills the body instead of an empty chip row.
    if (list.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "输入关键词搜索心仪商品",
                style = MaterialTheme.typography.bodyMedium,
                color = TextSecondary,
            )
        }
        // Returns early so the heading and chip row are not composed for an empty list.
        return
    }
    Column(modifier = Modifier.fillMaxWidth().padding(MallSpacing.page)) {
        Text(
            text = "热门搜索",
            color = TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(MallSpacing.gapSmall),
        ) {
            // Each keyword is its own key, so the list must not contain the same string twice or
            // the LazyRow will throw.
            items(list, key = { it }) { keyword ->
                Box(
                    modifier = Modifier
                        .clip(MallShapes.chip)
                        .background(InputBackgroundAlt)
                        .clickable { onHistoryClick(keyword) }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = keyword,
                        style = MaterialTheme.typography.labelMedium,
                        color = TextPrimary,
                    )
                }
            }
        }
    }
}
