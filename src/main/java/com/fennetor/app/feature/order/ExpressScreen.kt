/*
 * Shows the shipment tracking for one order. ExpressRoute collects the view model's state, asks it
 * to load the given order, and passes the state to ExpressScreen, which holds no state of its own.
 * ExpressScreen shows one of three bodies: a spinner while loading, a centred message when there
 * are no tracks, or a scrollable header card above a vertical timeline. TrackRow draws each
 * timeline entry and highlights the first one.
 */
package com.fennetor.app.feature.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ExpressTrack

@Composable
fun ExpressRoute(
    orderId: Long,
    onBack: () -> Unit,
    viewModel: ExpressViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This is keyed on orderId, so load runs when the route enters composition and again only if
    // the id changes. Recomposition caused by state updates does not call it again.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    ExpressScreen(state, onBack)
}

@Composable
fun ExpressScreen(
    uiState: ExpressUiState,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            MallTopBar(
                title = "物流追踪",
                onBack = onBack,
            )
        },
        containerColor = PageBackground,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            // The branch order matters. Loading wins even when tracks are already present. Error
            // text appears only when tracks are empty, so an error that arrives with tracks falls
            // through to the timeline. A null error shows the fallback text.
            when {
                uiState.loading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )

                uiState.tracks.isEmpty() -> Text(
                    text = uiState.error ?: "暂无物流信息",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextSecondary,
                )

                else -> Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    // Header card
                    ExpressHeader(uiState)

                    // Timeline
                    Spacer(Modifier.height(12.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(16.dp),
                    ) {
                        // Only index 0 gets the highlighted dot and darker text. With a single
                        // track, that entry is both active and last, so it is drawn without a
                        // connector line.
                        uiState.tracks.forEachIndexed { index, track ->
                            TrackRow(
                                track = track,
                                isActive = index == 0,
                                isLast = index == uiState.tracks.lastIndex,
                            )
                        }
                    }
                }
            }
        }
    }
}

// Logistics header card
@Composable
private fun ExpressHeader(state: ExpressUiState) {
    // The card is skipped only when there is no image and the number is null or blank. A blank
    // number with an image still shows the card. In that case the label prints the blank value,
    // because the elvis operator below replaces only null with "-".
    if (state.goodsImage == null && state.logisticsNo.isNullOrBlank()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val image = state.goodsImage
        val name = state.logisticsName
        val no = state.logisticsNo
        if (image != null) {
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentScale = ContentScale.Crop,
            )
            // The gap exists only beside an image, so without one the text starts at the card's
            // padding edge.
            Spacer(Modifier.width(12.dp))
        }
        Column {
            Text(
                text = "快递单号：${no ?: "-"}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = TextPrimary,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "快递公司：${name ?: "-"}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = TextPrimary,
            )
        }
    }
}

@Composable
private fun TrackRow(track: ExpressTrack, isActive: Boolean, isLast: Boolean) {
    // The row has a measured height equal to its content's intrinsic minimum height. Inside the
    // vertically scrolling column, this gives the connector's fillMaxHeight a bounded height to
    // stretch to. Without it, the line would get no usable height.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.width(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 4dp offset plus half of the 10dp dot puts its centre 9dp down. That lines up
            // with the middle of the 18sp first text line at the default font scale.
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(if (isActive) BrandPrimary else RadioOff),
            )
            // Omitting the connector on the last entry ends the timeline at its final dot instead
            // of trailing a line below it.
            if (!isLast) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(BorderMed),
                )
            }
        }
        // The 28dp bottom padding spaces the entries apart. Because the row height follows this
        // column, the padding also stretches the connector down to meet the next row's dot.
        Column(
            modifier = Modifier
                .padding(start = 12.dp, bottom = 28.dp)
                .fillMaxWidth(),
        ) {
            // Text colour follows the same isActive flag as the dot, so the newest-positioned
            // entry reads darker than the rest.
            Text(
                text = track.content,
                fontSize = 13.sp,
                color = if (isActive) TextPrimary else TextSecondary,
                lineHeight = 18.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = formatTime(track.time),
                fontSize = 12.sp,
                color = TextSecondary,
            )
        }
    }
}
