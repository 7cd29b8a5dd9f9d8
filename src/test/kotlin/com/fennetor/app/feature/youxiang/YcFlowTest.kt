package com.fennetor.app.feature.youxiang

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fennetor.app.core.data.repository.CityRepository
import com.fennetor.app.core.data.repository.DiversionRepository
import com.fennetor.app.core.data.session.DiversionFlowStore
import com.fennetor.app.core.model.CityProvince
import com.fennetor.app.core.model.CreditFormInput
import com.fennetor.app.core.model.Institution
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.ProtocolItem
import com.fennetor.app.core.model.VerifyOutcome
import com.fennetor.app.core.model.YcOffer
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The youxiang flow's rules, through YcFlowViewModel and its routes, on fakes of the repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h914dp")
class YcFlowTest {

    private val compose = createComposeRule()

    // The manifest declares no ComponentActivity, the compose rule's host: register it first.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    /** Answers as the diversion API would for what each test sets up; records what it was sent. */
    private class FakeDiversion(private val store: DiversionFlowStore) : DiversionRepository {
        var verifyByIdCard: Map<String, VerifyOutcome> = emptyMap()
        val realNameCalls = mutableListOf<String>()
        val profiles = mutableListOf<CreditFormInput>()
        var check: LoanCheckOutcome = LoanCheckOutcome.Auditing
        var clickUrls: Map<Int, String> = emptyMap()
        val marked = MutableStateFlow(false)

        override suspend fun ensureSession() = true
        override suspend fun loadOffers() = listOf(
            YcOffer(productId = 1, name = "甲贷", fallbackUrl = "https://a.example/land"),
            YcOffer(productId = 2, name = "乙贷", fallbackUrl = null),
            YcOffer(productId = 3, name = "丙贷", fallbackUrl = "https://c.example/land"),
        )
        // The click answer wins, else the product's own URL (the diversion API's rule).
        override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String?) = clickUrls[productId] ?: fallbackUrl
        override suspend fun runLoanCheck(): LoanCheckOutcome {
            if (check is LoanCheckOutcome.Matched) {
                store.setResult(
                    requestLogId = 7, surname = "王",
                    institutions = listOf(Institution("速融", "速融科技有限公司", "50,000")),
                    institutionProtocols = listOf(ProtocolItem(name = "机构授权协议", code = "", viewUrl = "https://inst.example/p")),
                )
            }
            return check
        }
        override val youxiangMatched = marked
        override suspend fun markYouxiangMatched() { marked.value = true }
        override suspend fun loadProtocols(positionCode: String) = emptyList<ProtocolItem>()
        override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome {
            realNameCalls += idCard
            return verifyByIdCard.getValue(idCard)
        }
        override suspend fun submitProfile(input: CreditFormInput): Result<Unit> { profiles += input; return Result.success(Unit) }
        override suspend fun submitMatched() = Result.success(1)
        override suspend fun signFailProtocol() = Result.success(true)
    }

    private val store = DiversionFlowStore()
    private val repo = FakeDiversion(store)
    private val cities = object : CityRepository {
        override suspend fun loadProvinces() = listOf(
            CityProvince("浙江省", listOf("杭州市", "宁波市")),
            CityProvince("江苏省", listOf("南京市", "苏州市")),
        )
    }
    private val vm by lazy { YcFlowViewModel(repo, store, cities) }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun shown(text: String) = compose.onNodeWithText(text).assertExists()

    @Test
    fun verifyNeedsConsentThenRoutesByOutcome() {
        repo.verifyByIdCard = mapOf(
            "110101199003071234" to VerifyOutcome.Review,
            "11010119900307123X" to VerifyOutcome.Profile,
            "110101199003070000" to VerifyOutcome.Failed("实名信息校验未通过，请核对姓名与身份证号"),
        )
        var went: String? = null
        compose.setContent { YcVerifyRoute(vm, onBack = {}, onToProfile = { went = "profile" }, onToReview = { went = "review" }) }
        vm.onName("王小明")
        vm.onIdCard("110101199003070000")

        click("下一步")
        shown("请先同意授权协议")
        assertEquals(emptyList<String>(), repo.realNameCalls)

        click("我已阅读并同意相关授权协议")
        click("下一步")
        shown("实名信息校验未通过，请核对姓名与身份证号")
        assertNull(went)

        vm.onIdCard("110101199003071234")
        click("下一步")
        compose.waitForIdle()
        assertEquals("review", went)

        vm.onIdCard(" 11010119900307123x")
        click("下一步")
        compose.waitForIdle()
        assertEquals("profile", went)
        assertEquals("11010119900307123X", repo.realNameCalls.last())
    }

    @Test
    fun profileSubmitsOnlyWithJobAndCityPickedFromTheSheet() {
        var submitted = false
        compose.setContent { YcProfileRoute(vm, onBack = {}, onSubmitted = { submitted = true }) }

        click("提交资料")
        shown("请选择您的职业")
        click("普通员工")
        click("提交资料")
        shown("请选择工作城市")
        assertEquals(emptyList<CreditFormInput>(), repo.profiles)

        click("工作城市")
        click("江苏省")
        click("南京市")
        compose.onNodeWithText("选择工作城市").assertDoesNotExist()
        shown("南京市")

        click("有房")
        click("650-700")
        click("700+")
        click("提交资料")
        compose.waitForIdle()
        assertEquals(true, submitted)
        assertEquals(
            listOf(CreditFormInput("", "", "南京市", profession = 1, house = 1, car = 0, accumulationFund = 0, socialSecurity = 0, overdue = 0, zhimaCredit = 4)),
            repo.profiles,
        )
    }

    @Test
    fun matchCheckWaitsAtLeast2200msThenOpensAuthWithTheMatchedDocuments() {
        repo.check = LoanCheckOutcome.Matched(7)
        var toAuth = 0
        compose.mainClock.autoAdvance = false
        compose.setContent { YcSubmitRoute(vm, onToAuth = { toAuth++ }, onToReview = {}, onFailed = {}) }

        compose.mainClock.advanceTimeBy(2000)
        assertEquals(true, vm.uiState.value.matched)
        assertEquals(0, toAuth)
        compose.mainClock.advanceTimeBy(300)
        assertEquals(1, toAuth)

        val s = vm.uiState.value
        assertEquals("速融", s.institution?.name)
        assertEquals("王先生/女士", s.honorific)
        // No remote document for a match: the local personal-information authorisation stands first.
        assertEquals(listOf("个人信息授权书", "机构授权协议"), s.authProtocols.map { it.name })
        assertEquals(true, repo.marked.value)
    }

    @Test
    fun offerOpensItsClickUrlElseItsFallbackElseStaysWithAMessage() {
        repo.clickUrls = mapOf(1 to "https://click.example/1")
        val opened = mutableListOf<Pair<String, String>>()
        compose.setContent { YcResultRoute(vm, onBack = {}, onOpenWeb = { title, url -> opened += title to url }) }

        val apply = compose.onAllNodesWithText("去申请")
        apply[0].performScrollTo().performClick()
        apply[1].performScrollTo().performClick()
        shown("暂无法打开该机构页面，请稍后重试")
        apply[2].performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(listOf("甲贷" to "https://click.example/1", "丙贷" to "https://c.example/land"), opened)
    }
}
