/*
 * CheckoutRoute joins CheckoutViewModel to the stateless CheckoutScreen. It turns the navigation
 * arguments into order inputs, calls init, passes on an address picked on another screen, and
 * routes one-off view model events into CheckoutEventCollector, which gets the pay and
 * order-detail callbacks. CheckoutScreen draws only from CheckoutUiState. It shows a spinner or an
 * error until the first settlement, then the address, items, coupons, remark and price breakdown,
 * with a submit bar below. Every user action goes back up as a callback to a view model method.
 * Amounts go through PriceUtils.fenToYuan before they are shown.
 */
package com.fennetor.app.feature.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.GoodsLineRow
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.SettlementCoupon
import com.fennetor.app.core.model.SettlementPrice

/**
 * Either prefillCartIds or prefillSkuId with prefillCount seeds the order. selectedAddressId is
 * the value the address-select screen leaves in this entry.
 */
@Composable
fun CheckoutRoute(
    prefillSkuId: Long?,
    prefillCount: Int?,
    prefillCartIds: String?,
    selectedAddressId: Long?,
    onBack: () -> Unit,
    onSelectAddress: () -> Unit,
    onPay: (payOrderId: Long, orderId: Long) -> Unit,
    onOrderDetail: (orderId: Long) -> Unit,
    viewModel: CheckoutViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen does not take state updates in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here in composition and handed to CheckoutEventCollector, which runs in
    // a coroutine where LocalContext cannot be read.
    val context = LocalContext.current

    // init is idempotent, so coming back to this entry does not settle again.
    LaunchedEffect(Unit) {
        // The inputs are rebuilt from the arguments each time this effect starts. If neither
        // cartIds nor skuId is present, an empty list is passed.
        viewModel.init(orderSkuInputs(prefillSkuId, prefillCount, prefillCartIds))
    }
    // The address-select screen writes the picked id into this entry; an id already stored is not
    // settled again.
    LaunchedEffect(selectedAddressId) {
        // This compares against uiState.value rather than the collected state, so the check sees
        // the view model's latest address id inside the coroutine.
        if (selectedAddressId != null && selectedAddressId != viewModel.uiState.value.addressId) {
            viewModel.setAddress(selectedAddressId)
        }
    }
    // Keying on the view model restarts collection only if a different instance is supplied.
    // Events are handled only while this route is in composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(CheckoutEventCollector(onPay, onOrderDetail, context))
    }

    // Coupon, remark and submit actions are bound straight to view model methods. Address
    // selection and back navigation go to the caller.
    CheckoutScreen(
        uiState = state,
        onBack = onBack,
        onSelectAddress = onSelectAddress,
        onSelectCoupon = viewModel::selectCoupon,
        onRemarkChange = viewModel::setRemark,
        onSubmit = viewModel::submit,
    )
}

/**
 * Cart checkout passes its ids as "1,2,3" (one cartId each); buy-now passes skuId with a count,
 * which defaults to 1.
 */
private fun orderSkuInputs(skuId: Long?, count: Int?, cartIds: String?): List<OrderSkuInput> = when {
    // Any non-blank cartIds takes priority over skuId. For example, "1, 2,x,3" trims to 1, 2 and 3
    // and drops x, giving three cart inputs. "abc" gives an empty list without falling back to
    // skuId.
    !cartIds.isNullOrBlank() -> cartIds.split(",").mapNotNull { it.trim().toLongOrNull() }.map { OrderSkuInput(cartId = it) }
    // For example, skuId 5 with a null count gives a single input with skuId 5 and count 1.
    skuId != null -> listOf(OrderSkuInput(skuId = skuId, count = count ?: 1))
    else -> emptyList()
}

/**
 * The screen renders only from uiState and reports every action through the callbacks. It keeps no
 * state of its own apart from the scroll position.
 */
@Composable
fun CheckoutScreen(
    uiState: CheckoutUiState,
    onBack: () -> Unit,
    onSelectAddress: () -> Unit,
    onSelectCoupon: (Long?) -> Unit,
    onRemarkChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // This is copied to a local so the null checks below smart-cast it, including inside the
    // bottomBar lambda.
    val settlement = uiState.settlement
    Scaffold(
        topBar = { MallTopBar(title = "确认订单", onBack = onBack) },
        bottomBar = {
            if (settlement != null) {
                // The bar appears only once a settlement exists, because it shows that
                // settlement's payPrice.
                CheckoutSubmitBar(
                    payPrice = settlement.price.payPrice,
                    submitting = uiState.submitting,
                    canSubmit = uiState.canSubmit,
                    onSubmit = onSubmit,
                )
            }
        },
        containerColor = PageBackground,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            // A re-settle keeps the last settlement on screen; the spinner and the error replace the
            // page only before the first settlement arrives.
            when {
                settlement == null && uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // With no settlement and no load in progress, the view model's error is shown, or
                // a fallback text when the error is null.
                settlement == null -> Text(
                    text = uiState.error ?: "结算失败",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextSecondary,
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The address may be null. The card then prompts for one, and tapping it opens
                    // address selection either way.
                    AddressCard(address = settlement.address, onClick = onSelectAddress)
                    // Once a settlement is on screen, a later error shows inline here instead of
                    // replacing the page.
                    uiState.error?.let { Text(it, color = PriceRed, fontSize = 12.sp) }
                    CheckoutCard {
                        // Each settlement item becomes one goods row, drawn in the order the
                        // settlement lists them.
                        settlement.items.forEach { GoodsLineRow(it.picUrl, it.spuName, it.specText, it.price, it.count) }
                    }
                    // The coupon card is left out completely when the settlement offers no
                    // coupons.
                    if (settlement.coupons.isNotEmpty()) {
                        CouponSection(
                            coupons = settlement.coupons,
                            selectedId = uiState.couponId,
                            onSelect = onSelectCoupon,
                        )
                    }
                    CheckoutCard {
                        Text("订单备注", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        // The field is controlled. Each edit goes to setRemark and only shows once
                        // it comes back through uiState.remark.
                        OutlinedTextField(
                            value = uiState.remark,
                            onValueChange = onRemarkChange,
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                            placeholder = { Text("选填，请先和商家协商一致", color = TextLighter, fontSize = 13.sp) },
                        )
                    }
                    // The breakdown uses the same settlement.price as the submit bar, so both show
                    // the same payPrice.
                    PriceSection(settlement.price)
                }
            }
        }
    }
}

/**
 * This is the shared full-width white rounded container with 14dp padding that wraps each checkout
 * section.
 */
@Composable
private fun CheckoutCard(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(14.dp),
    ) { content() }
}

@Composable
private fun AddressCard(address: Address?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null address shows only the prompt. The weight keeps the chevron pushed to the right
        // edge.
        if (address == null) {
            Text("请选择收货地址", modifier = Modifier.weight(1f), color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        } else {
            Column(modifier = Modifier.weight(1f)) {
                Text("${address.name}  ${address.mobile}", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(address.fullAddress, modifier = Modifier.padding(top = 4.dp), color = TextSecondary, fontSize = 13.sp)
            }
        }
        // The chevron marks the whole card as a link to address selection.
        Text("›", color = TextLighter, fontSize = 20.sp)
    }
}

/**
 * Tapping the chosen coupon unpicks it (null = no coupon); a coupon that does not match the order
 * shows its reason and cannot be picked.
 */
@Composable
private fun CouponSection(coupons: List<SettlementCoupon>, selectedId: Long?, onSelect: (Long?) -> Unit) {
    CheckoutCard {
        Text("优惠券", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        coupons.forEach { coupon ->
            val selected = coupon.id == selectedId
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = coupon.match) { onSelect(if (selected) null else coupon.id) }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(coupon.name, color = if (coupon.match) TextPrimary else TextLighter, fontSize = 14.sp)
                    Text(
                        text = if (coupon.match) "满${PriceUtils.fenToYuan(coupon.usePrice)}可用" else coupon.mismatchReason.orEmpty(),
                        color = TextMuted,
                        fontSize = 12.sp,
                    )
                }
                // A null onClick makes the radio display-only. The row's clickable handles the
                // tap, so the two cannot disagree.
                RadioButton(selected = selected, onClick = null, enabled = coupon.match)
            }
        }
    }
}

@Composable
private fun PriceSection(price: SettlementPrice) {
    CheckoutCard {
        // The goods total and delivery fee always show, even when they are zero.
        PriceRow("商品金额", "¥${PriceUtils.fenToYuan(price.totalPrice)}")
        PriceRow("运费", "+¥${PriceUtils.fenToYuan(price.deliveryPrice)}")
        // Reductions show only when they apply.
        if (price.discountPrice > 0) PriceRow("活动优惠", "-¥${PriceUtils.fenToYuan(price.discountPrice)}")
        if (price.couponPrice > 0) PriceRow("优惠券", "-¥${PriceUtils.fenToYuan(price.couponPrice)}")
        if (price.pointPrice > 0) PriceRow("积分抵扣", "-¥${PriceUtils.fenToYuan(price.pointPrice)}")
        if (price.vipPrice > 0) PriceRow("会员优惠", "-¥${PriceUtils.fenToYuan(price.vipPrice)}")
        // The pay price always shows last and is emphasized, whatever reductions appear above it.
        PriceRow("实付款", "¥${PriceUtils.fenToYuan(price.payPrice)}", emphasized = true)
    }
}

/**
 * The label takes the remaining width so values line up on the right. emphasized switches the
 * color, size and weight together.
 */
@Composable
private fun PriceRow(label: String, value: String, emphasized: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, modifier = Modifier.weight(1f), color = TextSecondary, fontSize = 13.sp)
        Text(
            text = value,
            color = if (emphasized) PriceRed else TextPrimary,
            fontSize = if (emphasized) 15.sp else 13.sp,
            fontWeight = if (emphasized) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * payPrice is an Int amount that is formatted through fenToYuan for the total shown beside the
 * button.
 */
@Composable
private fun CheckoutSubmitBar(payPrice: Int, submitting: Boolean, canSubmit: Boolean, onSubmit: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("合计：", color = TextPrimary, fontSize = 14.sp)
        Text("¥${PriceUtils.fenToYuan(payPrice)}", color = PriceRed, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.weight(1f))
        // Enablement comes only from canSubmit, which is false while submitting.
        Button(
            onClick = onSubmit,
            modifier = Modifier.height(44.dp),
            enabled = canSubmit,
            shape = MallShapes.pill,
            colors = ButtonDefaults.buttonColors(containerColor = PriceRed),
        ) {
            // While submitting, a spinner replaces the label inside the disabled button, so the
            // button keeps its size.
            if (submitting) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = NeutralWhite, strokeWidth = 2.dp)
            } else {
                Text("提交订单", fontSize = 15.sp)
            }
        }
    }
}
