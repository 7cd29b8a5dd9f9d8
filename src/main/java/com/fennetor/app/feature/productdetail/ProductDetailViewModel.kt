/*
 * Backs a product detail screen by loading a product by id, deriving spec groups from its SKUs and
 * keeping the chosen spec values, the matched SKU and the quantity in one StateFlow. One-shot
 * outcomes such as toasts, login requests, cart success and buy-now navigation go out through a
 * SharedFlow. The first load also sets up the delivery area once, from the default address when
 * logged in. After that, the location permission callbacks and locate drive the delivery area. On
 * multi-spec products the cart and buy-now clicks open the sheet and record a pending action,
 * which onSheetConfirm later resumes; single-spec products act at once.
 */
package com.fennetor.app.feature.productdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AddressRepository
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.data.repository.ProductUnavailableException
import com.fennetor.app.core.model.ProductSku
import com.fennetor.app.core.model.ProductSpuDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val cartRepository: CartRepository,
    private val authRepository: AuthRepository,
    private val addressRepository: AddressRepository,
    private val deliveryLocator: DeliveryLocator
) : ViewModel() {

    /**
     * All screen data lives in one immutable state, and every change goes through update, so
     * writes from different coroutines each copy the latest value instead of overwriting each
     * other's fields.
     */
    private val _uiState = MutableStateFlow(ProductDetailUiState())
    val uiState: StateFlow<ProductDetailUiState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, emit waits for active collectors, and an event emitted while
     * nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<ProductDetailEvent>()
    val events: SharedFlow<ProductDetailEvent> = _events.asSharedFlow()

    /** 弹层确认时延续的动作（加车 / 立即购买）。 */
    private var pendingAction: PendingAction = PendingAction.NONE

    /** 配送区域只初始化一次。 */
    private var deliveryInitialized = false

    /** 加载商品详情：拉取 + 默认取第一个有库存的 SKU，并回显规格与配送区域。 */
    fun load(spuId: Long) {
        initDelivery()
        // Both error fields are cleared so a retry after a failure shows plain loading.
        _uiState.update { it.copy(loading = true, error = null, errorKind = null) }
        viewModelScope.launch {
            productRepository.getSpuDetail(spuId)
                .onSuccess { detail ->
                    val groups = buildSpecGroups(detail)
                    // Single-spec products take the first SKU whatever its stock; multi-spec
                    // products prefer the first in-stock SKU. For example, stocks [0, 3, 5] pick
                    // the second SKU, and all zeros fall back to the first.
                    val firstSku = if (groups.isEmpty()) {
                        detail.skus.firstOrNull()
                    } else {
                        detail.skus.firstOrNull { it.stock > 0 } ?: detail.skus.firstOrNull()
                    }
                    // The preselection copies every property pair of the chosen SKU, so the sheet
                    // opens with that SKU's values highlighted.
                    val selected = when {
                        groups.isEmpty() -> emptyMap()
                        firstSku == null -> emptyMap()
                        else -> firstSku.properties.associate { it.propertyId to it.valueId }
                    }
                    _uiState.update {
                        it.copy(
                            loading = false,
                            detail = detail,
                            error = null,
                            specGroups = groups,
                            selected = selected,
                            selectedSku = firstSku,
                            quantity = it.quantity.coerceIn(1, (firstSku?.stock ?: 1).coerceAtLeast(1))
                        )
                    }
                }
                .onFailure { e ->
                    val kind = when (e) {
                        is ProductUnavailableException.OffShelf -> DetailErrorKind.OFF_SHELF
                        is ProductUnavailableException.NotFound -> DetailErrorKind.NOT_FOUND
                        else -> DetailErrorKind.GENERIC
                    }
                    // Detail, specs and selection from an earlier successful load are left in
                    // place; only the loading flag and the error fields change.
                    _uiState.update {
                        it.copy(
                            loading = false,
                            error = e.message ?: "加载失败，请重试",
                            errorKind = kind
                        )
                    }
                }
        }
    }

    /** 初始化配送区域：已登录且有默认地址则用默认地址回显，否则进入 NeedLocation。 */
    private fun initDelivery() {
        if (deliveryInitialized) return
        // The flag is set before the coroutine starts, so a second load called while the first
        // lookup is still running does not start another one.
        deliveryInitialized = true
        viewModelScope.launch {
            // Logged out, no default address, or an area name that yields nothing all end in
            // NeedLocation.
            val area = if (isLoggedIn()) {
                addressRepository.getDefault().getOrNull()?.let { areaOfAddress(it.areaName) }
            } else null
            _uiState.update {
                it.copy(
                    delivery = if (area != null) DeliveryState.Resolved(area)
                    else DeliveryState.NeedLocation
                )
            }
        }
    }

    /** 仅标记进入"请求系统权限"状态，短暂 loading。 */
    fun onLocationPermissionRequesting() {
        _uiState.update { it.copy(delivery = DeliveryState.Loading) }
    }

    /** 系统权限结果回写：授权则获取位置，否则进入 Denied。 */
    fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            // locate sets Loading itself, so a granted result needs no extra state change here.
            locate()
        } else {
            _uiState.update { it.copy(delivery = DeliveryState.Denied) }
        }
    }

    /** 获取定位区域，回写配送区域；失败进入 Failed。 */
    fun locate() {
        _uiState.update { it.copy(delivery = DeliveryState.Loading) }
        viewModelScope.launch {
            // A null area from the locator means locating failed.
            val result = deliveryLocator.locateArea()
            _uiState.update {
                it.copy(
                    delivery = if (result != null) DeliveryState.Resolved(result)
                    else DeliveryState.Failed
                )
            }
        }
    }

    fun openSheet() {
        _uiState.update { it.copy(sheetOpen = true) }
    }

    fun closeSheet() {
        // Clearing the pending action means a later confirm without a new click falls back to
        // adding to the cart.
        pendingAction = PendingAction.NONE
        _uiState.update { it.copy(sheetOpen = false) }
    }

    /** 选择某一规格：更新选中项、匹配 SKU、匹配到时钳制数量到库存上限。 */
    fun selectSpec(propertyId: Long, valueId: Long) {
        _uiState.update { state ->
            val newSelected = state.selected.toMutableMap().also { it[propertyId] = valueId }
            // matchSku returns null until every group has a selection, and then the quantity is
            // left as it was.
            val matched = matchSku(state.detail, state.specGroups, newSelected)
            state.copy(
                selected = newSelected,
                selectedSku = matched,
                quantity = if (matched != null) state.quantity.coerceIn(1, matched.stock.coerceAtLeast(1))
                else state.quantity
            )
        }
    }

    /** 数量加减，钳制在 [1, 可用库存]。 */
    fun changeQuantity(delta: Int) {
        _uiState.update { state ->
            val max = state.availableStock.coerceAtLeast(1)
            state.copy(quantity = (state.quantity + delta).coerceIn(1, max))
        }
    }

    /** 底部条"加入购物车"：多规格弹出弹层等选择，单规格直接入车。 */
    fun onAddToCartClick() {
        if (_uiState.value.isMultiSpec) {
            pendingAction = PendingAction.ADD_CART
            _uiState.update { it.copy(sheetOpen = true) }
        } else {
            addToCart()
        }
    }

    /** 底部条"立即购买"：多规格弹出弹层等选择，单规格直接购买。 */
    fun onBuyNowClick() {
        if (_uiState.value.isMultiSpec) {
            pendingAction = PendingAction.BUY_NOW
            _uiState.update { it.copy(sheetOpen = true) }
        } else {
            buyNow()
        }
    }

    /** 弹层确认：延续之前声明的动作（加车 / 立即购买）。 */
    fun onSheetConfirm() {
        when (pendingAction) {
            // Both NONE and ADD_CART fall through to adding to the cart.
            PendingAction.BUY_NOW -> buyNow()
            else -> addToCart()
        }
    }

    /** 加入购物车：有选中 SKU 才加；未登录发 NeedLogin 事件。 */
    private fun addToCart() {
        // The SKU and quantity are read before the coroutine starts, so later edits do not change
        // this request.
        val sku = _uiState.value.selectedSku
        if (sku == null) {
            emit(ProductDetailEvent.Toast("请选择规格"))
            return
        }
        val qty = _uiState.value.quantity
        viewModelScope.launch {
            // The login check is inside the coroutine because reading the session suspends.
            if (!isLoggedIn()) {
                _events.emit(ProductDetailEvent.NeedLogin)
                return@launch
            }
            _uiState.update { it.copy(submitting = true) }
            cartRepository.add(sku.id, qty)
                .onSuccess {
                    // Only success clears the pending action and closes the sheet. On failure the
                    // sheet stays open, so the user can confirm again.
                    pendingAction = PendingAction.NONE
                    _uiState.update { it.copy(submitting = false, sheetOpen = false) }
                    _events.emit(ProductDetailEvent.AddedToCart)
                }
                .onFailure { e ->
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(ProductDetailEvent.Toast(e.message ?: "加入购物车失败"))
                }
        }
    }

    /** 立即购买：有效 SKU 才继续；未登录发 NeedLogin 事件。 */
    private fun buyNow() {
        val sku = _uiState.value.selectedSku
        if (sku == null) {
            emit(ProductDetailEvent.Toast("请选择规格"))
            return
        }
        val qty = _uiState.value.quantity
        viewModelScope.launch {
            if (!isLoggedIn()) {
                _events.emit(ProductDetailEvent.NeedLogin)
                return@launch
            }
            // No repository call is made here; the collector of BuyNow receives the SKU id and
            // quantity and takes it from there.
            pendingAction = PendingAction.NONE
            _uiState.update { it.copy(sheetOpen = false) }
            _events.emit(ProductDetailEvent.BuyNow(sku.id, qty))
        }
    }

    /**
     * Reads only the current session value and does not keep observing it.
     */
    private suspend fun isLoggedIn(): Boolean = authRepository.session.first().isLoggedIn

    private fun emit(event: ProductDetailEvent) {
        // Lets non-suspending code send an event without waiting for a collector.
        viewModelScope.launch { _events.emit(event) }
    }

    private companion object {
        /**
         * 从默认地址的 [areaName]（如「浙江省 宁波市 鄞州区」）取末两段拼成「城市+区县」；
         * 只有两段（如「宁波市 鄞州区」）则原样拼接；取不出则返回 null。
         */
        fun areaOfAddress(areaName: String?): String? {
            if (areaName.isNullOrBlank()) return null
            // The name is split on single spaces and blank pieces are dropped, so repeated spaces
            // are harmless. "A B C" gives "BC", and "A" alone gives "A".
            val segments = areaName.split(' ').filter { it.isNotBlank() }
            val city = segments.takeLast(2).joinToString("")
            return city.ifBlank { null }
        }

        /**
         * 由 SKU 列表推导统一规格分组：按 propertyId 聚合，value 按首次出现顺序并按 valueId 去重，
         * 展示名为「默认」的属性值跳过。非多规格商品（specType 为 false）返回空列表 = 单规格模式。
         */
        fun buildSpecGroups(detail: ProductSpuDetail): List<SpecGroup> {
            // Returning an empty list turns on single-spec mode everywhere: load, selectSpec and
            // matchSku all branch on it.
            if (!detail.specType) return emptyList()
            // LinkedHashMap keeps properties in the order they first appear across the SKUs.
            val groups = LinkedHashMap<Long, SpecGroup>()
            for (sku in detail.skus) {
                for (prop in sku.properties) {
                    // A property whose values are all named 默认 ends up with no group at all.
                    if (prop.valueName == "默认") continue
                    val group = groups[prop.propertyId]
                    val value = SpecValue(prop.valueId, prop.valueName)
                    // Groups are immutable, so adding a value replaces the map entry with a copy.
                    groups[prop.propertyId] = if (group == null) {
                        SpecGroup(prop.propertyId, prop.propertyName, listOf(value))
                    } else if (group.values.none { it.valueId == prop.valueId }) {
                        group.copy(values = group.values + value)
                    } else group
                }
            }
            return groups.values.toList()
        }

        /**
         * 当所有规格分组都选中一个 value 时，返回与之匹配的 SKU；未全选返回 null。
         * 匹配规则：该 SKU 同时拥有每个分组选中的 value（按 propertyId 命中）。
         */
        fun matchSku(
            detail: ProductSpuDetail?,
            groups: List<SpecGroup>,
            selected: Map<Long, Long>
        ): ProductSku? {
            // Any missing group, a missing detail, or single-spec mode returns null before any SKU
            // is scanned.
            if (detail == null || groups.isEmpty() || selected.size < groups.size) return null
            // The first SKU in list order that carries every selected pair wins. For example,
            // selecting color 1 and size 2 matches the first SKU that has both.
            return detail.skus.firstOrNull { sku ->
                groups.all { group ->
                    sku.properties.any { it.propertyId == group.propertyId && selected[group.propertyId] == it.valueId }
                }
            }
        }
    }
}
