/*
 * Renders an address form screen for adding or editing an address, with a picker for the area and
 * a confirmation step before deletion. AddressEditRoute connects it to AddressEditViewModel: it
 * collects uiState, calls init when addressId changes, turns one-off events into a toast or the
 * onSaved and onDeleted callbacks, and passes the view model's methods down as plain lambdas.
 * AddressEditScreen keeps only two local flags, which open the area picker sheet and the delete
 * dialog. The picker walks uiState.areaTree level by level and hands the deepest chosen node's id
 * and the joined area names to onAreaSelected.
 */
package com.fennetor.app.feature.address

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.designsystem.theme.BorderInput
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.AreaNode
import kotlin.ranges.coerceIn

@Composable
fun AddressEditRoute(
    addressId: Long?,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: AddressEditViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates arriving in the background are picked up on return rather than recomposing a hidden
    // screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on addressId, so init runs once on entry and again only if the id changes, not on
    // every recomposition; a null id is passed to init as is.
    LaunchedEffect(addressId) {
        viewModel.init(addressId)
    }

    // Keyed on the view model instance, so one collector runs for as long as this view model is in
    // use, and it is restarted only if a different instance is supplied.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is AddressEditEvent.Message ->
                    Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
                // Navigation is driven by events rather than by uiState, so a saved or deleted
                // outcome triggers the callback once instead of on every later recomposition.
                AddressEditEvent.Saved -> onSaved()
                AddressEditEvent.Deleted -> onDeleted()
            }
        }
    }

    // Passing method references keeps AddressEditScreen free of any view model type; it only sees
    // plain values and callbacks.
    AddressEditScreen(
        uiState = state,
        onBack = onBack,
        onNameChange = viewModel::onNameChange,
        onMobileChange = viewModel::onMobileChange,
        onDetailAddressChange = viewModel::onDetailAddressChange,
        onDefaultStatusChange = viewModel::onDefaultStatusChange,
        onAreaSelected = viewModel::onAreaSelected,
        onSave = viewModel::save,
        onDelete = viewModel::delete,
    )
}

@Composable
fun AddressEditScreen(
    uiState: AddressEditUiState,
    onBack: () -> Unit,
    onNameChange: (String) -> Unit,
    onMobileChange: (String) -> Unit,
    onDetailAddressChange: (String) -> Unit,
    onDefaultStatusChange: (Boolean) -> Unit,
    onAreaSelected: (Long, String) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    // These flags are pure UI state held with remember, not in uiState, so they reset if the
    // screen leaves composition or the activity is recreated on a configuration change.
    var showAreaPicker by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            MallTopBar(
                title = if (uiState.isEdit) "编辑地址" else "新增地址",
                onBack = onBack,
            )
        },
        bottomBar = {
            if (!uiState.loading) {
                // The bar is left out entirely while loading, so neither save nor delete can be
                // tapped before the form has its data.
                AddressSaveBar(
                    saving = uiState.saving,
                    canSave = uiState.canSave,
                    edit = uiState.isEdit,
                    onSave = onSave,
                    onDelete = { showDeleteConfirm = true },
                )
            }
        },
    ) { padding ->
        AddressEditForm(
            uiState = uiState,
            padding = padding,
            onNameChange = onNameChange,
            onMobileChange = onMobileChange,
            onDetailAddressChange = onDetailAddressChange,
            onDefaultStatusChange = onDefaultStatusChange,
            onAreaClick = { showAreaPicker = true },
        )
    }

    // Each opening composes the sheet anew, and its remembered province, city and level start
    // empty again. The flag is cleared after a choice is forwarded, so the sheet closes itself;
    // onDismiss clears it without calling onAreaSelected.
    if (showAreaPicker) {
        AreaPickerSheet(
            areaTree = uiState.areaTree,
            onDismiss = { showAreaPicker = false },
            onSelected = { id, name ->
                onAreaSelected(id, name)
                showAreaPicker = false
            },
        )
    }

    // onDelete is reached only through the confirm button; dismissing the dialog or tapping cancel
    // just clears the flag.
    if (showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            title = { DeleteConfirmTitle() },
            text = { DeleteConfirmMessage() },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteConfirm = false
                        onDelete()
                    },
                ) { DeleteConfirmLabel() }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) { CancelLabel() }
            },
        )
    }
}

@Composable
private fun AddressSaveBar(
    saving: Boolean,
    canSave: Boolean,
    edit: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Saving needs both canSave and no save in flight. For example, canSave true with saving
        // true gives a grey solid brush and no click handler, so repeated taps during a save
        // cannot call onSave twice.
        val enabled = canSave && !saving
        val brush = if (enabled) MallBrushes.primaryButton else SolidColor(BorderMed)
        // The save control is a clipped Box, not a Button, so it can be filled with the gradient
        // brush; when disabled, then() adds an empty Modifier and the box simply ignores taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(brush)
                .then(if (enabled) Modifier.clickable(onClick = onSave) else Modifier),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner takes the label's place while saving, so the bar keeps the same 46dp
            // height.
            if (saving) {
                CircularProgressIndicator(
                    modifier = Modifier.height(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("保存", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Delete is offered only when editing an existing address and is disabled during a save,
        // so a delete cannot start while a save is in flight.
        if (edit) {
            OutlinedButton(
                onClick = onDelete,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = !saving,
                shape = RoundedCornerShape(23.dp),
                border = BorderStroke(1.dp, BrandPrimary),
            ) {
                DeleteButtonLabel()
            }
        }
    }
}

@Composable
private fun AddressEditForm(
    uiState: AddressEditUiState,
    padding: PaddingValues,
    onNameChange: (String) -> Unit,
    onMobileChange: (String) -> Unit,
    onDetailAddressChange: (String) -> Unit,
    onDefaultStatusChange: (Boolean) -> Unit,
    onAreaClick: () -> Unit,
) {
    // The form waits for the area tree and, when editing, the stored address.
    if (uiState.loading) {
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = BrandPrimary)
        }
        // Returning early keeps the fields from appearing with empty values before the stored
        // address and area tree are in uiState.
        return
    }
    // padding(padding) comes before verticalScroll so the Scaffold's bar insets stay outside the
    // scrolling area, while the 12dp padding after it applies to the content and scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground)
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedTextField(
            value = uiState.name,
            onValueChange = onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("收货人") },
            placeholder = { Text("请填写收货人姓名") },
            singleLine = true,
            colors = addressFieldColors(),
        )
        // The phone keyboard type only changes the soft keyboard; pasted or hardware-typed text
        // still reaches onMobileChange unfiltered, so any checks on the number happen outside this
        // composable.
        OutlinedTextField(
            value = uiState.mobile,
            onValueChange = onMobileChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("手机号码") },
            placeholder = { Text("请填写 11 位手机号") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            colors = addressFieldColors(),
        )
        // The area is not typed: a tap opens the picker sheet, whose choice fills areaName.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(NeutralWhite)
                .border(1.dp, BorderInput, RoundedCornerShape(4.dp))
                .clickable(onClick = onAreaClick)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ifBlank also treats a whitespace-only areaName as empty, and the color check uses
            // isBlank to match, so the placeholder text and placeholder color always appear
            // together.
            Text(
                text = uiState.areaName.ifBlank { "选择所在地区" },
                modifier = Modifier.weight(1f),
                color = if (uiState.areaName.isBlank()) TextPlaceholder else TextPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = TextPlaceholder)
        }
        // Unlike the name and mobile fields this one is not singleLine, so line breaks typed here
        // are sent through onDetailAddressChange.
        OutlinedTextField(
            value = uiState.detailAddress,
            onValueChange = onDetailAddressChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("详细地址") },
            placeholder = { Text("街道、楼牌号等") },
            minLines = 2,
            colors = addressFieldColors(),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(NeutralWhite)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("设为默认地址", modifier = Modifier.weight(1f), color = TextPrimary, fontSize = 15.sp)
            // The switch shows uiState.defaultStatus and only reports the requested value; it
            // flips on screen only after the caller updates uiState.
            Switch(
                checked = uiState.defaultStatus,
                onCheckedChange = onDefaultStatusChange,
                colors = SwitchDefaults.colors(checkedTrackColor = BrandPrimary),
            )
        }
    }
}

@Composable
private fun DeleteConfirmTitle() {
    Text("删除地址", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun DeleteConfirmMessage() {
    Text("确定要删除该收货地址吗？", color = TextSecondary)
}

@Composable
private fun DeleteConfirmLabel() {
    Text("删除", color = PriceRed, fontWeight = FontWeight.SemiBold)
}

@Composable
private fun CancelLabel() {
    Text("取消", color = TextMuted)
}

@Composable
private fun DeleteButtonLabel() {
    Text("删除地址", color = BrandPrimary, fontSize = 15.sp)
}

/**
 * Shared by the three text fields; it must be a composable because
 * OutlinedTextFieldDefaults.colors reads theme values during composition.
 */
@Composable
private fun addressFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = TextPrimary,
    unfocusedTextColor = TextPrimary,
    focusedContainerColor = NeutralWhite,
    unfocusedContainerColor = NeutralWhite,
    cursorColor = BrandPrimary,
    focusedBorderColor = BrandPrimary,
    unfocusedBorderColor = BorderInput,
    focusedLabelColor = BrandPrimary,
    unfocusedLabelColor = TextSecondary,
    focusedPlaceholderColor = TextPlaceholder,
    unfocusedPlaceholderColor = TextPlaceholder,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AreaPickerSheet(
    areaTree: List<AreaNode>,
    onDismiss: () -> Unit,
    onSelected: (Long, String) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully, so the tabs and the list are visible without
    // dragging.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var selectedProvince by remember { mutableStateOf<AreaNode?>(null) }
    var selectedCity by remember { mutableStateOf<AreaNode?>(null) }
    // 0 shows provinces, 1 shows the chosen province's cities, and any higher value shows the
    // chosen city's districts.
    var currentLevel by remember { mutableIntStateOf(0) }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // One tab per chosen level plus one placeholder tab for the next. With only a province
        // chosen the tabs are the province name and a placeholder; with a city too there are
        // three, so there are never more than three.
        val tabs = buildList {
            add(selectedProvince?.name ?: "请选择")
            if (selectedProvince != null) add(selectedCity?.name ?: "请选择")
            if (selectedCity != null) add("请选择")
        }
        // A missing or null children list becomes an empty list, which is shown as the empty
        // message rather than as a blank sheet.
        val list = when (currentLevel) {
            0 -> areaTree
            1 -> selectedProvince?.children ?: emptyList()
            else -> selectedCity?.children ?: emptyList()
        }
        // Only province and city rows get a highlight; at the district level nothing is
        // highlighted because tapping a district finishes the selection at once.
        val selectedId = when (currentLevel) {
            0 -> selectedProvince?.id
            1 -> selectedCity?.id
            else -> null
        }

        // Reports the deepest chosen level's id together with the joined area names.
        fun finalize(province: AreaNode, city: AreaNode?, district: AreaNode?) {
            // The deepest non-null node supplies the id, and the names are joined by spaces. For
            // example, province 1, city 10 and no district give id 10 and the province and city
            // names separated by one space.
            val areaId = (district ?: city ?: province).id
            val areaName = listOfNotNull(province.name, city?.name, district?.name).joinToString(" ")
            onSelected(areaId, areaName)
        }

        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            Text(
                text = "选择所在地区",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )

            // coerceIn keeps the tab index within the tabs that exist; tabs is never empty because
            // the first tab is always added, so lastIndex is at least 0.
            TabRow(selectedTabIndex = currentLevel.coerceIn(0, tabs.lastIndex)) {
                tabs.forEachIndexed { index, name ->
                    Tab(
                        selected = currentLevel == index,
                        onClick = { currentLevel = index },
                        text = { Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    )
                }
            }

            HorizontalDivider()

            if (list.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("暂无可选地区", color = TextPlaceholder, style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 420.dp),
                ) {
                    // Rows are keyed by id so LazyColumn keeps their state stable; ids must be
                    // unique within one level, because LazyColumn rejects duplicate keys.
                    items(list.size, key = { list[it].id }) { index ->
                        val node = list[index]
                        AreaRow(
                            area = node,
                            selected = selectedId == node.id,
                            onClick = {
                                when (currentLevel) {
                                    0 -> {
                                        val province = node
                                        // A province with no children is a complete choice, so it
                                        // is reported with only its own id and name.
                                        if (province.children.isNullOrEmpty()) {
                                            finalize(province, null, null)
                                        } else {
                                            selectedProvince = province
                                            // The previous city is cleared so its name tab and
                                            // districts do not carry over to a different province.
                                            selectedCity = null
                                            currentLevel = 1
                                        }
                                    }
                                    1 -> {
                                        val city = node
                                        // return@AreaRow leaves only the click handler; without a
                                        // chosen province the tap does nothing.
                                        val province = selectedProvince ?: return@AreaRow
                                        if (city.children.isNullOrEmpty()) {
                                            finalize(province, city, null)
                                        } else {
                                            selectedCity = city
                                            currentLevel = 2
                                        }
                                    }
                                    else -> {
                                        val district = node
                                        val province = selectedProvince ?: return@AreaRow
                                        // If selectedCity were null here, finalize would still
                                        // report the district's id and simply leave the city name
                                        // out of the joined text.
                                        val city = selectedCity
                                        finalize(province, city, district)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * One tappable list row; selection is shown by the brand color and a check mark, and tapping
 * anywhere on the padded row calls onClick.
 */
@Composable
private fun AreaRow(
    area: AreaNode,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = area.name,
            modifier = Modifier.weight(1f),
            color = if (selected) BrandPrimary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The check icon carries the content description, so accessibility services announce the
        // selected state.
        if (selected) {
            Icon(Icons.Filled.Check, contentDescription = "已选", tint = BrandPrimary)
        }
    }
}
