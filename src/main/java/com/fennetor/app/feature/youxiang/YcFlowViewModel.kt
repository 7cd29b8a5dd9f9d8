/*
 * Drives a four-stage application flow: identity check, profile collection, a loan-match check
 * with authorization documents, then submission and a list of fallback offers. Each public action
 * validates the current YcUiState snapshot, sets a busy flag, and runs the repository call in
 * viewModelScope. It then clears the flag and reports back through the caller's callback or the
 * toast channel. Match results and protocols are read from DiversionFlowStore, which reset()
 * clears along with the UI state.
 */
package com.fennetor.app.feature.youxiang

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.CityRepository
import com.fennetor.app.core.data.repository.DiversionRepository
import com.fennetor.app.core.data.session.DiversionFlowStore
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.ProtocolItem
import com.fennetor.app.core.model.VerifyOutcome
import com.fennetor.app.core.model.YcOffer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 你享流程 VM：证件步→资料采集步→风控步→结果→候补机会。
 * 本 VM 持 UI 状态并驱动各步动作；流程数据由 store 提供。
 */
@HiltViewModel
class YcFlowViewModel @Inject constructor(
    private val repository: DiversionRepository,
    private val store: DiversionFlowStore,
    // 城市选择器的省市数据源。
    private val cityRepository: CityRepository,
) : ViewModel() {

    /**
     * These are the two position keys passed to loadProtocols. The choice between them depends
     * only on whether the loan check matched.
     */
    private companion object {
        // 授权书 position：命中=共享授权，未命中=失败关联。
        const val POSITION_SHARE = "private_share"
        const val POSITION_FAIL = "REAL_NAME_AUTH_FAIL_AREA"
    }

    /**
     * Every change goes through update so that concurrent coroutines and UI events do not
     * overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(YcUiState())
    val uiState: StateFlow<YcUiState> = _uiState.asStateFlow()

    /**
     * With a BUFFERED channel, send does not suspend while the buffer has room. receiveAsFlow
     * hands each message to a single collector, so a toast is shown once rather than replayed.
     */
    private val _toast = Channel<String>(Channel.BUFFERED)
    val toast: Flow<String> = _toast.receiveAsFlow()

    init {
        // 后台预加载省市树，打开城市选择器时直接使用。
        viewModelScope.launch {
            // The provinces are written into state whenever they arrive, so the city sheet can
            // open before this finishes.
            val provinces = cityRepository.loadProvinces()
            _uiState.update { it.copy(provinces = provinces) }
        }
    }

    private fun toast(msg: String) {
        // send is a suspend call, so it is launched here to let toast() be called from
        // non-suspending validation code.
        viewModelScope.launch { _toast.send(msg) }
    }

    // ── 证件步 ──
    fun onName(v: String) = _uiState.update { it.copy(name = v) }
    /**
     * The ID is normalized on every keystroke: a lowercase trailing x becomes X, and a pasted
     * 20-character value is cut to its first 18.
     */
    fun onIdCard(v: String) = _uiState.update { it.copy(idCard = v.trim().uppercase().take(18)) }
    fun toggleAgree() = _uiState.update { it.copy(agree = !it.agree) }

    /** 提交实名，结果交给 onResult；失败时 toast。 */
    fun verifyNext(onResult: (VerifyOutcome) -> Unit) {
        val s = _uiState.value
        // This guards against a double tap while a submission is still in flight.
        if (s.checking) return
        if (s.name.isBlank()) { toast("请填写真实姓名"); return }
        val idc = s.idCard.trim()
        // After onIdCard's cap, only the 15- and 18-character ID forms pass.
        if (idc.length != 15 && idc.length != 18) { toast("请填写正确的身份证号"); return }
        if (!s.agree) { toast("请先同意授权协议"); return }

        // checking is set before launching, so a second verifyNext call in the same frame already
        // sees it.
        _uiState.update { it.copy(checking = true) }
        viewModelScope.launch {
            // This uses the snapshot s, so edits made while the request runs do not change what is
            // submitted.
            val outcome = repository.submitRealName(s.name, s.idCard)
            // The flag is cleared before the toast and the callback, so the UI is re-enabled even
            // when onResult navigates away.
            _uiState.update { it.copy(checking = false) }
            if (outcome is VerifyOutcome.Failed) toast(outcome.message)
            onResult(outcome)
        }
    }

    // ── 资料采集步 ──
    fun setJob(i: Int) = _uiState.update { it.copy(jobIndex = i) }

    /** 切换资质；芝麻分各档位互斥（选其一则取消其他档位）。 */
    fun toggleQual(i: Int) = _uiState.update { st ->
        val quals = st.quals
        // Tapping a selected index removes it, so a tier can be deselected and leave none. Tapping
        // an unselected Zhima index removes every other Zhima index before adding it. Any other
        // index is simply added.
        val newQuals = when {
            i in quals -> quals - i
            i in ZHIMA_INDICES -> (quals - ZHIMA_INDICES) + i
            else -> quals + i
        }
        st.copy(quals = newQuals)
    }

    fun openCity() = _uiState.update { it.copy(citySheetOpen = true) }
    fun closeCity() = _uiState.update { it.copy(citySheetOpen = false) }
    /**
     * Picking a city also closes the sheet in the same state update.
     */
    fun pickCity(c: String) = _uiState.update { it.copy(city = c, citySheetOpen = false) }

    /** 资料采集提交，成功后回调 onSuccess。 */
    fun profileSubmit(onSuccess: () -> Unit) {
        val s = _uiState.value
        if (s.profileSubmitting) return
        // A negative jobIndex means no job has been chosen yet.
        if (s.jobIndex < 0) { toast("请选择您的职业"); return }
        if (s.city.isBlank()) { toast("请选择工作城市"); return }

        _uiState.update { it.copy(profileSubmitting = true) }
        viewModelScope.launch {
            val form = buildCreditFormInput(s.name, s.idCard, s.city, s.jobIndex, s.quals)
            val result = repository.submitProfile(form)
            _uiState.update { it.copy(profileSubmitting = false) }
            // If the failure has no message, the generic retry text is shown.
            if (result.isSuccess) onSuccess() else { result.exceptionOrNull()?.let { toast(it.message ?: "提交失败，请稍后重试") } }
        }
    }

    // ── 风控步 ──
    /** 执行贷款匹配检查；命中/未命中时记录结果并加载授权书。 */
    fun runCheck(onResult: (LoanCheckOutcome) -> Unit) {
        viewModelScope.launch {
            val outcome = repository.runLoanCheck()
            // Only Matched and Unmatched fill in the result fields and load protocols. Failed only
            // toasts, and any other outcome passes straight to onResult.
            if (outcome is LoanCheckOutcome.Matched || outcome is LoanCheckOutcome.Unmatched) {
                val matched = outcome is LoanCheckOutcome.Matched
                // 首个匹配机构。
                val inst = store.matchedInstitutions.value.firstOrNull()
                // 称呼：有姓氏时用「X先生/女士」，否则用「尊敬的用户」。
                val surname = store.surname.value?.takeIf { it.isNotBlank() }
                // A blank stored surname is treated like a missing one.
                val honorific = when { surname == null -> "尊敬的用户"; else -> "${surname}先生/女士" }
                _uiState.update {
                    it.copy(
                        matched = matched,
                        institution = inst,
                        honorific = honorific,
                    )
                }
                // 命中时上报，随后加载授权书。
                if (matched) repository.markYouxiangMatched()
                // markYouxiangMatched is awaited first, so onResult runs only after the report
                // call returns.
                loadAuthProtocols(matched)
            }
            if (outcome is LoanCheckOutcome.Failed) toast(outcome.message)
            onResult(outcome)
        }
    }

    /** 按结果拉取授权书（命中=共享授权、未命中=失败关联），并回到第一个 tab。
     *  命中且远端无协议时，用本地「个人信息授权书」代替。 */
    private fun loadAuthProtocols(matched: Boolean) {
        // authLoading is set synchronously, so it is already true when runCheck's onResult
        // fires. The protocols arrive later from a separate coroutine.
        _uiState.update { it.copy(authLoading = true, authTab = 0) }
        viewModelScope.launch {
            // Matched selects private_share. Unmatched selects the fail-area position.
            val position = if (matched) POSITION_SHARE else POSITION_FAIL
            val fetched = repository.loadProtocols(position)
            // 命中且远端为空时附加本地个人信息授权书；未命中直接使用远端结果。
            val personal = if (matched) fetched.ifEmpty { listOf(localPersonalInfoAuth()) } else fetched
            // 本地保存的机构协议一并展示。
            val local = store.institutionProtocols.value
            // 按名称+链接去重。
            val merged = (personal + local).distinctBy { it.name + it.viewUrl }
            // authLoading clears only here, once the merged list is ready.
            _uiState.update { it.copy(authProtocols = merged, authLoading = false) }
        }
    }

    /**
     * 本地生成的「个人信息授权书」，以 contentBody 内联 html，点开即富文本查看。
     */
    private fun localPersonalInfoAuth(): ProtocolItem {
        // When the name is blank, the document addresses the reader as 本人.
        val who = _uiState.value.name.trim().ifBlank { "本人" }
        val html = """
            <h3 style="font-size:15px;color:#1a2233;margin:14px 0 8px;">个人信息授权书</h3>
            <p>尊敬的用户（以下称"$who""本人"）：为向本人提供贷款咨询与机构匹配服务，本人在充分阅读、理解并同意本授权书全部内容后，自愿作出如下授权：</p>
            <p><b>一、授权目的</b>：本人同意平台基于本人主动提交的资质信息，为本人匹配具备合法放贷资质的金融机构或其合作助贷机构，并将本人的申请意向推送至该等机构。</p>
            <p><b>二、授权信息范围</b>：本人身份信息（姓名、身份证号、手机号）、资产与征信相关信息（职业、工作城市、房产/车产、公积金、社保、芝麻信用等第）及本次申请的意向信息。</p>
            <p><b>三、信息共享与使用</b>：本人同意平台在上述目的范围内，向匹配到的金融机构或助贷机构共享上述信息，用于其对本人进行准入评估、授信审批及后续贷款服务。最终授信额度、利率、期限以资金方审批结果为准。</p>
            <p><b>四、授权期限与撤回</b>：本授权自本人勾选同意之日起生效，至本次服务目的实现或本人书面撤回时终止。本人有权随时联系平台客服撤回本授权，撤回不影响撤回前已进行的信息处理。</p>
            <p><b>五、其他</b>：本人确认所提交信息真实、准确、完整，并知悉授权后信息将用于机构匹配与推送。</p>
        """.trimIndent()
        // The empty viewUrl means this item is displayed from contentBody, not from a link.
        return ProtocolItem(name = "个人信息授权书", code = "PRIVATE_SHARE_LOCAL", contentBody = html, viewUrl = "")
    }

    /** 切换授权书 tab。 */
    fun setAuthTab(i: Int) = _uiState.update { it.copy(authTab = i) }

    // ── 结果 ──
    /** 结果提交：命中提交申请，未命中签署失败授权书；完成后回调 onDone。 */
    fun apply(onDone: () -> Unit) {
        val s = _uiState.value
        if (s.applySubmitting) return
        _uiState.update { it.copy(applySubmitting = true) }
        viewModelScope.launch {
            // The branch follows the matched flag captured in the snapshot. map { } turns either
            // result into a Result<Unit>.
            val result = if (!s.matched) {
                repository.signFailProtocol().map { } // 未命中：签署失败授权书
            } else {
                repository.submitMatched().map { }     // 命中：提交申请
            }
            _uiState.update { it.copy(applySubmitting = false) }
            result.exceptionOrNull()?.let { toast(it.message ?: "提交失败，请稍后重试") }
            // onDone runs after both success and failure, once any error has been toasted.
            onDone()
        }
    }

    // ── 候补机会 ──
    fun loadOffers() {
        // This ignores repeat calls until the current load finishes.
        if (_uiState.value.offersLoading) return
        _uiState.update { it.copy(offersLoading = true) }
        viewModelScope.launch {
            val offers = repository.loadOffers()
            _uiState.update { it.copy(offersLoading = false, offers = offers) }
        }
    }

    /**
     * 点击具体机构：解析 productId 对应的链接，成功则回调 [onUrl]；解析不到链接时 toast 提示。
     */
    fun openOffer(offer: YcOffer, onUrl: (String) -> Unit) {
        if (_uiState.value.openingOffer) return
        _uiState.update { it.copy(openingOffer = true) }
        viewModelScope.launch {
            // fallbackUrl is passed to the repository. Only a null or blank result triggers the
            // toast.
            val url = repository.resolveOfferUrl(offer.productId, offer.fallbackUrl)
            _uiState.update { it.copy(openingOffer = false) }
            if (!url.isNullOrBlank()) onUrl(url) else toast("暂无法打开该机构页面，请稍后重试")
        }
    }

    /** 重置整条流程：清空 store 与 UI 状态。 */
    fun reset() {
        // The new state holds YcUiState defaults except provinces, which are kept because
        // init does not run again.
        store.clear()
        // All other fields, including busy flags and selections, return to their defaults.
        _uiState.value = YcUiState(provinces = _uiState.value.provinces)
    }
}
