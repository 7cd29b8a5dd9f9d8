/*
 * Renders the shipping address list in one of two modes: managing addresses (edit and delete) or
 * picking one address for the caller. AddressListRoute connects the screen to
 * AddressListViewModel. It reads uiState, asks the model to load once, turns Message events into
 * toasts, and converts the screen's callbacks into navigation callbacks or model calls.
 * AddressListScreen itself holds no data. It chooses between a spinner, a hint and the card list
 * from uiState, and it keeps one local value, the address awaiting delete confirmation, so a
 * delete reaches the model only after the user confirms it in a dialog.
 */
package com.fennetor.app.feature.address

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.model.Address

/**
 * Entry point used by navigation. The same onEditAddress callback serves both adding and editing:
 * a null id means a new address, and a non-null id means an existing one.
 */
@Composable
fun AddressListRoute(
    picking: Boolean = false,
    onBack: () -> Unit,
    onEditAddress: (Long?) -> Unit,
    onPicked: (Long) -> Unit,
    model: AddressListViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is active, so updates that arrive while the
    // screen is in the background do not recompose it.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on Unit, load runs once each time this route enters composition, not on every
    // recomposition. If the route leaves composition and later returns, the list is fetched again.
    LaunchedEffect(Unit) { model.load() }
    // Keyed on model, collection restarts only if a different view model is supplied. Only Message
    // events are handled; any other event is consumed and ignored.
    LaunchedEffect(model) {
        model.events.collect { event ->
            if (event is AddressListEvent.Message) {
                // Uses the context captured when the effect started and shows the event text as a
                // short toast.
                Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Adding is mapped to onEditAddress(null), which is how the edit destination tells a new
    // address from an existing one.
    AddressListScreen(
        uiState = uiState,
        picking = picking,
        onBack = onBack,
        onAddAddress = { onEditAddress(null) },
        onEditAddress = { id -> onEditAddress(id) },
        onDeleteAddress = model::delete,
        onPickAddress = onPicked,
    )
}

@Composable
fun AddressListScreen(
    uiState: AddressListUiState,
    picking: Boolean,
    onBack: () -> Unit,
    onAddAddress: () -> Unit,
    onEditAddress: (Long) -> Unit,
    onDeleteAddress: (Long) -> Unit,
    onPickAddress: (Long) -> Unit,
) {
    // 删除前的二次确认：pendingDelete 不为空时弹确认框。
    var pendingDelete by remember { mutableStateOf<Address?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground),
    ) {
        MallTopBar(title = if (picking) "选择收货地址" else "收货地址", onBack = onBack)
        Box(modifier = Modifier.fillMaxSize()) {
            // The spinner replaces the list only while loading with nothing to show. A reload over
            // an existing list of, say, three addresses keeps those three cards on screen and
            // shows no spinner.
            if (uiState.loading && uiState.addresses.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // An empty list covers two cases, no saved addresses and a failed load. In
                    // both cases the add button below is still offered.
                    if (uiState.addresses.isEmpty()) {
                        item(key = "hint") {
                            // A failed load shows its error instead of the empty hint.
                            EmptyHint(uiState.error ?: "暂无收货地址，点击下方新增")
                        }
                    } else {
                        // Rows are keyed by address id so that each card keeps its place as items
                        // change. LazyColumn requires the keys to be unique, so repeated ids in
                        // the list would fail here.
                        items(uiState.addresses, key = { it.id }) { address ->
                            AddressCard(
                                address = address,
                                picking = picking,
                                onClick = { if (picking) onPickAddress(address.id) else onEditAddress(address.id) },
                                onEdit = { onEditAddress(address.id) },
                                onDelete = { pendingDelete = address },
                            )
                        }
                    }
                    // The add button is the last item of the scrolling list, placed after either
                    // the cards or the hint, and it appears in both modes.
                    item(key = "add") {
                        AddAddressButton(onClick = onAddAddress)
                    }
                }
            }
        }
    }

    // The dialog is shown only while pendingDelete holds an address. Confirming deletes the
    // captured target's id and then closes the dialog. Cancelling or dismissing only clears the
    // value, so no delete is sent.
    pendingDelete?.let { target ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    onDeleteAddress(target.id)
                    pendingDelete = null
                }) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { Text("取消") }
            },
            title = { Text("删除地址") },
            text = { Text("确定删除「${target.name} ${target.fullAddress}」吗？") },
        )
    }
}

/**
 * Centred single-line message with generous vertical padding, so it sits well below the top bar
 * inside the list.
 */
@Composable
internal fun EmptyHint(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The card is clipped before its background and click are applied, so both the white fill and the
 * touch ripple follow the rounded corners.
 */
@Composable
internal fun AddressCard(
    address: Address,
    picking: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = address.name, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                text = address.mobile,
                color = TextMuted,
                fontSize = 13.sp,
            )
            // The tag is drawn only for the address whose defaultStatus is true, after the name
            // and phone in the same row.
            if (address.defaultStatus) {
                DefaultTag()
            }
        }
        Text(
            text = address.fullAddress,
            color = TextSecondary,
            fontSize = 13.sp,
            lineHeight = 19.5.sp,
            modifier = Modifier.padding(top = 8.dp),
        )
        // In picking mode the divider and the edit/delete row are left out entirely, which leaves
        // the card tap as the only action.
        if (!picking) {
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(thickness = 1.dp, color = DividerColor)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "编辑",
                    color = TextMuted,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onEdit),
                )
                Text(
                    text = "删除",
                    color = TextMuted,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onDelete),
                )
            }
        }
    }
}

/**
 * Small filled label drawn in the brand colour, marking the default address.
 */
@Composable
private fun DefaultTag() {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(BrandPrimary)
            .padding(horizontal = 7.dp, vertical = 2.dp),
    ) {
        Text(text = "默认", color = NeutralWhite, fontSize = 10.sp)
    }
}

/**
 * The navigationBarsPadding lets this last item scroll clear of the system navigation bar instead
 * of sitting underneath it.
 */
@Composable
internal fun AddAddressButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(MallBrushes.primaryButton)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "+", color = NeutralWhite, fontSize = 18.sp, fontWeight = FontWeight.Normal)
            Text(
                text = "新增收货地址",
                color = NeutralWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
