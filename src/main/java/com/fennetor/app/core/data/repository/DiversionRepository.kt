/*
 * Declares the suspending data contract for sessions, offers and their links, loan checks,
 * protocols by position code, real-name and profile submission, and a youxiangMatched flag that is
 * written once and observed as a Flow.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.CreditFormInput
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.ProtocolItem
import com.fennetor.app.core.model.VerifyOutcome
import com.fennetor.app.core.model.YcOffer
import kotlin.Result
import kotlinx.coroutines.flow.Flow

/**
 * Each method reports failure in its own way: submitProfile, submitMatched and signFailProtocol
 * return kotlin.Result, resolveOfferUrl may return null, and ensureSession returns a Boolean.
 */
interface DiversionRepository {

    /** 确保会话有效。 */
    suspend fun ensureSession(): Boolean

    /** 拉取产品列表。 */
    suspend fun loadOffers(): List<YcOffer>

    /** 解析产品链接，传入备用链接。 */
    suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String?): String?

    /** 执行贷款检查。 */
    suspend fun runLoanCheck(): LoanCheckOutcome

    /** 用户是否已完成有信配匹。 */
    val youxiangMatched: Flow<Boolean>

    /** 写入有信配匹成功标记。 */
    suspend fun markYouxiangMatched()

    /** 按位置编码加载协议列表。 */
    suspend fun loadProtocols(positionCode: String): List<ProtocolItem>

    /** 提交实名（姓名+身份证号码）。 */
    suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome

    /** 提交个人信息（以表单全字段传入）。 */
    suspend fun submitProfile(input: CreditFormInput): Result<Unit>

    /** 提交匹配。 */
    suspend fun submitMatched(): Result<Int>

    /** 签署「授信失败」协议。 */
    suspend fun signFailProtocol(): Result<Boolean>
}
