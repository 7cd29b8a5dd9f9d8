/*
 * Runs a multi-step loan-matching flow against DiversionApi on the IO dispatcher. First it gets a
 * session token through phone-only login and caches it in the token holder. Then it submits and
 * risk-checks real-name data, sends profile data, and runs a loan check that records the request
 * log id and matched institutions in DiversionFlowStore. submitMatched, signFailProtocol and
 * loadProtocols later read that stored request log id, so runLoanCheck must have stored one before
 * they can send it. Most failures are caught and returned as outcome types, Result failures, empty
 * lists or null, and DTOs are mapped to models with fixed fallback text and http-only URLs.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.data.session.DiversionFlowStore
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.model.CreditFormInput
import com.fennetor.app.core.model.Institution
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.ProtocolItem
import com.fennetor.app.core.model.VerifyOutcome
import com.fennetor.app.core.model.YcOffer
import com.fennetor.app.core.network.AppInfoProvider
import com.fennetor.app.core.network.DiversionTokenHolder
import com.fennetor.app.core.network.api.DiversionApi
import com.fennetor.app.core.network.model.MatchedItemDto
import com.fennetor.app.core.network.model.PhoneOnlyLoginRequest
import com.fennetor.app.core.network.model.ProtocolItemDto
import com.fennetor.app.core.network.model.RiskCheckRequest
import com.fennetor.app.core.network.model.SignProtocolRequest
import com.fennetor.app.core.network.model.SubmitAuthRequest
import com.fennetor.app.core.network.model.SubmitClueInfoRequest
import com.fennetor.app.core.network.model.SubmitMatchedRequest
import com.fennetor.app.core.network.model.UvClickRequest
import com.fennetor.app.core.network.model.UvProductDto
import com.fennetor.app.core.network.model.dataOrThrow

import java.net.URI

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * [DiversionRepository] 实现：导流链路的登录、实名、撞库、协议与产品接口。
 */
class DiversionRepositoryImpl @Inject constructor(
    private val diversionApi: DiversionApi,
    private val store: DiversionFlowStore,
    private val preferences: MallPreferencesDataSource,
    private val appInfoProvider: AppInfoProvider,
    private val tokenHolder: DiversionTokenHolder,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : DiversionRepository {

    /**
     * Passes the preference flow straight through; markYouxiangMatched writes the value that this
     * flow emits.
     */
    override val youxiangMatched: Flow<Boolean> = preferences.youxiangMatched

    override suspend fun ensureSession(): Boolean = withContext(ioDispatcher) {
        // A failure while reading the session becomes null, so it is treated the same as a missing
        // or blank mobile.
        val mobile = runCatching { preferences.session.first().mobile }.getOrNull()
        if (mobile.isNullOrBlank()) return@withContext false
        // Login is skipped only when the held token belongs to this mobile; after a mobile change,
        // a new login runs.
        if (tokenHolder.hasTokenFor(mobile)) return@withContext true
        // Any exception from the login call or from dataOrThrow ends as false rather than
        // propagating.
        runCatching {
            val dto = diversionApi.phoneOnlyLogin(
                PhoneOnlyLoginRequest(mobile = mobile, channelCode = appInfoProvider.diversionChannel),
            ).dataOrThrow()
            val tk = dto?.accessToken
            // A missing or blank token counts as failure; a good token is stored with its mobile
            // so the hasTokenFor check can match it next time.
            if (!tk.isNullOrBlank()) {
                tokenHolder.set(tk, mobile)
                true
            } else false
        }.getOrDefault(false)
    }

    override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome =
        withContext(ioDispatcher) {
            // Both requests below depend on the session that ensureSession sets up, so a failed
            // login returns before any request is made.
            if (!ensureSession()) {
                return@withContext VerifyOutcome.Failed("登录态获取失败，请重新登录商城后重试")
            }
            // The returned data is discarded; only a thrown error matters here, and its message
            // becomes the user-facing failure text.
            try {
                diversionApi.submitAuth(
                    SubmitAuthRequest(
                        realName = realName.trim(),
                        idCard = idCard.trim(),
                        birthday = birthdayFromIdCard(idCard.trim()),
                    ),
                ).dataOrThrow()
            } catch (t: Throwable) {
                return@withContext VerifyOutcome.Failed(t.message ?: "提交失败，请稍后重试")
            }

            // 风控结果："0" 未通过，"2" 转人工审核，其余进入资料填写
            val result = runCatching {
                // If riskCheck throws or returns no result, result is null and the when falls to
                // Profile, the same as any code other than "0" or "2".
                val risk = diversionApi.riskCheck(
                    RiskCheckRequest(phoneName = realName.trim(), idCardNo = idCard.trim()),
                ).dataOrThrow()
                risk?.result
            }.getOrNull()
            when (result) {
                "0" ->
                    VerifyOutcome.Failed("实名信息校验未通过，请核对姓名与身份证号")
                "2" -> VerifyOutcome.Review
                else -> VerifyOutcome.Profile
            }
        }

    /**
     * Arguments are positional, so their order must match the parameter order of
     * SubmitClueInfoRequest's constructor.
     */
    override suspend fun submitProfile(input: CreditFormInput): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                diversionApi.submitClueInfo(
                    SubmitClueInfoRequest(
                        input.city,
                        input.profession,
                        input.house,
                        input.car,
                        input.socialSecurity,
                        input.accumulationFund,
                        input.zhimaCredit,
                        input.overdue,
                    ),
                ).dataOrThrow()
                Unit
            }
        }

    override suspend fun runLoanCheck(): LoanCheckOutcome = withContext(ioDispatcher) {
        // The explicit type argument lets the three branches and the Failed value from getOrElse
        // share the LoanCheckOutcome type.
        runCatching<LoanCheckOutcome> {
            val resp = diversionApi.loanCheck().dataOrThrow()
            // No data means the stored flow state is cleared, and the user is shown as under
            // audit.
            if (resp == null) {
                store.clear()
                LoanCheckOutcome.Auditing
            } else if ((resp.matchedCount ?: 0) > 0) {
                val items = resp.matchedItems.orEmpty()
                // Institutions come one per matched item, while protocols from all items are
                // flattened into one list.
                store.setResult(
                    requestLogId = resp.requestLogId,
                    surname = resp.surname,
                    institutions = items.map { it.toInstitution() },
                    institutionProtocols = items.flatMap { it.toInstitutionProtocols() },
                )
                LoanCheckOutcome.Matched(resp.requestLogId)
            } else {
                // The request log id is still stored when nothing matched, so signFailProtocol and
                // loadProtocols can send it.
                store.setResult(
                    requestLogId = resp.requestLogId,
                    surname = resp.surname,
                    institutions = emptyList(),
                    institutionProtocols = emptyList(),
                )
                LoanCheckOutcome.Unmatched(resp.requestLogId)
            }
        }.getOrElse { LoanCheckOutcome.Failed(it.message ?: "匹配失败，请稍后重试") }
    }

    /**
     * Returns the triggered count; null data or a null count both yield 0.
     */
    override suspend fun submitMatched(): Result<Int> = withContext(ioDispatcher) {
        // 没有撞库结果时无法上报
        val logId = store.requestLogId.value
            ?: return@withContext Result.failure(IllegalStateException("缺少撞库结果，请重试"))
        runCatching {
            diversionApi.submitMatched(SubmitMatchedRequest(requestLogId = logId)).dataOrThrow()
                ?.triggeredCount ?: 0
        }
    }

    /**
     * Reports whether signing succeeded; with no stored request log id, nothing is sent and
     * success(true) is returned.
     */
    override suspend fun signFailProtocol(): Result<Boolean> = withContext(ioDispatcher) {
        val logId = store.requestLogId.value
            ?: return@withContext Result.success(true)  // 没有撞库记录时视为成功
        runCatching {
            // Null data is read as a successful signing.
            diversionApi.signProtocol(SignProtocolRequest(requestLogId = logId)).dataOrThrow() ?: true
        }
    }

    override suspend fun loadOffers(): List<YcOffer> = withContext(ioDispatcher) {
        // Products without a productId are dropped, and any error yields an empty list, so the
        // caller never sees an exception.
        runCatching { diversionApi.uvProducts().dataOrThrow().orEmpty().mapNotNull { it.toOffer() } }
            .getOrDefault(emptyList())
    }

    override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String?): String? =
        withContext(ioDispatcher) {
            // A failure to read or create the visitor id does not stop the click request.
            val visitorId = runCatching { preferences.getOrCreateVisitorId() }.getOrDefault("")
            val clickUrl = runCatching {
                diversionApi.uvClick(
                    UvClickRequest(productId = productId, visitorId = visitorId),
                ).dataOrThrow()
            }.getOrNull()
            // The click URL wins over the fallback, and each is accepted only if it starts with
            // "http" (which also admits "https"); if neither qualifies, the result is null.
            clickUrl?.takeIf { it.startsWith("http") }
                ?: fallbackUrl?.takeIf { it.startsWith("http") }
        }

    override suspend fun markYouxiangMatched() {
        preferences.markYouxiangMatched()
    }

    override suspend fun loadProtocols(positionCode: String): List<ProtocolItem> =
        withContext(ioDispatcher) {
            runCatching {
                // This may be null when no loan check has stored an id; it is passed on unchanged.
                val logId = store.requestLogId.value
                diversionApi.terminalProtocol(
                    positionCode = positionCode,
                    requestLogId = logId,
                ).dataOrThrow()?.items.orEmpty().map { it.toModel() }
            }.getOrDefault(emptyList())
        }

    private fun ProtocolItemDto.toModel(): ProtocolItem {
        val code = protocolCode.orEmpty()
        return ProtocolItem(
            name = protocolName.orEmpty(),
            code = code,
            displayStyle = displayStyle,
            contentBody = contentBody,
            viewUrl = contentUrl?.takeIf { it.startsWith("http") }
                ?: "${appInfoProvider.diversionBaseUrl.trimEnd('/')}/diversion/terminal-protocol/view/$code",
        )
    }

    /**
     * The quota is converted to Long and grouped by "%,d" in the default locale, so 50000 becomes
     * "50,000" under an English locale; a null quota shows the pending-review text.
     */
    private fun MatchedItemDto.toInstitution(): Institution = Institution(
        name = displayOrgName?.takeIf { it.isNotBlank() } ?: "贷款服务机构",
        company = displayCompanyName.orEmpty(),
        maxAmount = estimatedQuota?.let { "%,d".format(it.toLong()) } ?: "以审核为准",
        logo = displayLogo?.takeIf { it.startsWith("http") },
    )

    /**
     * Entries without an http URL are skipped; the rest get an empty code because they are opened
     * only through viewUrl.
     */
    private fun MatchedItemDto.toInstitutionProtocols(): List<ProtocolItem> =
        handlerProtocols.orEmpty().mapNotNull { hp ->
            val u = hp.url?.takeIf { it.startsWith("http") } ?: return@mapNotNull null
            ProtocolItem(
                name = hp.name?.takeIf { it.isNotBlank() } ?: "机构授权协议",
                code = "",
                displayStyle = null,
                contentBody = null,
                viewUrl = u,
            )
        }

    /**
     * A malformed productUrl makes URI throw, which is caught and yields an empty host; the raw
     * productUrl is still kept as fallbackUrl.
     */
    private fun UvProductDto.toOffer(): YcOffer? {
        val id = productId ?: return null
        return YcOffer(
            productId = id,
            name = productName?.takeIf { it.isNotBlank() } ?: "贷款产品",
            logo = logo?.takeIf { it.startsWith("http") },
            tags = tags.orEmpty(),
            quotaText = loanAmountRange?.takeIf { it.isNotBlank() } ?: "--",
            passRate = "98%",
            host = productUrl?.let { runCatching { URI(it).host }.getOrNull() }.orEmpty(),
            company = companyName.orEmpty(),
            fallbackUrl = productUrl,
        )
    }

    /**
     * 从 18 位身份证号截取出生日期 `yyyy-MM-dd`；长度不符或日期段含非数字时返回 null。
     */
    private fun birthdayFromIdCard(idCard: String): String? =
        if (idCard.length == 18 && idCard.substring(6, 14).all(Char::isDigit)) {
            // Only digits are checked, not calendar validity; for "123456200001019999", the digits
            // "20000101" become "2000-01-01".
            val s = idCard.substring(6, 14)
            "${s.substring(0, 4)}-${s.substring(4, 6)}-${s.substring(6, 8)}"
        } else null
}
