package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fennetor.app.core.designsystem.theme.pageBackground
import com.fennetor.app.core.model.Banner

// Lays out the page background and picks the loading, error or home content from the UI state.
@Composable
fun HomeScreen(
    feedAdLayout: FeedAdLayout,
    uiState: HomeUiState,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenMemberCard: () -> Unit,
    onRetry: () -> Unit,
    onOpenMessage: () -> Unit = {},
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
    sdkFeedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().background(pageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Loading and error screens show only while page is null, so a refresh or failed reload
        // keeps the last page visible. Loading is checked first and wins when both are set; with
        // no page, no error and not loading, HomeContent still gets a null page.
        if (uiState.loading && uiState.page == null) LoadingContent()
        else if (uiState.error != null && uiState.page == null) ErrorContent(onRetry)
        else HomeContent(
            state = uiState,
            onOpenProduct = onOpenProduct,
            onOpenSearch = onOpenSearch,
            onOpenRoute = onOpenRoute,
            onOpenMemberCard = onOpenMemberCard,
            onOpenMessage = onOpenMessage,
            sdkBanner = sdkBanner,
            sdkFeedAd = sdkFeedAd,
            layout = feedAdLayout,
        )
    }
}
