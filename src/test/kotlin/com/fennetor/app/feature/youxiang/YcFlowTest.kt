package com.fennetor.app.feature.youxiang

import com.fennetor.app.registerComposeActivity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.fennetor.app.core.common.di.DispatchersModule
import com.fennetor.app.core.data.repository.CityRepositoryImpl
import com.fennetor.app.core.data.repository.DiversionRepositoryImpl
import com.fennetor.app.core.data.session.DiversionFlowStore
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.VerifyOutcome
import com.fennetor.app.core.network.DiversionTokenHolder
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.core.network.interceptor.DiversionAppInterceptor
import com.fennetor.app.di.MallAppInfoProvider
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The youxiang flow's rules, through YcFlowViewModel and its routes, with the real DiversionRepository on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h914dp")
class YcFlowTest {

    private val compose = createComposeRule()
    private val stub = StubAppRule()

    // The manifest declares no ComponentActivity, the compose rule's host: register it first.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeActivity()).around(stub).around(compose)

    // Built as NetworkModule and the Dagger component build them, with a store the ViewModel shares.
    private val store = DiversionFlowStore()
    private val diversionTokens = DiversionTokenHolder()
    private val repo by lazy {
        val appInfo = MallAppInfoProvider()
        val client = NetworkModule.providesDiversionOkHttpClient(
            DiversionAppInterceptor(appInfo, diversionTokens), NetworkModule.providesLoggingInterceptor(),
        )
        val api = NetworkModule.providesDiversionApi(NetworkModule.providesDiversionRetrofit(client, NetworkModule.providesJson(), appInfo))
        DiversionRepositoryImpl(api, store, stub.prefs, appInfo, diversionTokens, DispatchersModule.providesIODispatcher())
    }
    private val vm by lazy {
        val io = DispatchersModule.providesIODispatcher()
        YcFlowViewModel(repo, store, CityRepositoryImpl(ApplicationProvider.getApplicationContext(), io))
    }

    /** Runs the main looper (where the ViewModel's work resumes) until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; ${vm.uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
    private fun present(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun shown(text: String) = waitFor(text) { present(text) }
    private fun click(text: String) { shown(text); compose.onNodeWithText(text).performClick() }

    /** Logged in to the mall, real name checked by the stand-in (aged 35: goes on to the profile). */
    private fun verified() {
        stub.login()
        vm.onName("王小明"); vm.onIdCard("110101199003071233"); vm.toggleAgree()
        var outcome: VerifyOutcome? = null
        vm.verifyNext { outcome = it }
        waitFor("verify") { outcome != null }
        assertEquals(VerifyOutcome.Profile, outcome)
    }

    @Test
    fun verifyNeedsConsentThenRoutesByTheServersOutcome() {
        stub.login()
        var went: String? = null
        compose.setContent { YcVerifyRoute(vm, onBack = {}, onToProfile = { went = "profile" }, onToReview = { went = "review" }) }
        vm.onName("王小明")
        vm.onIdCard("110101199003071233")

        click("下一步")
        shown("请先同意授权协议")
        click("我已阅读并同意相关授权协议")

        vm.onIdCard("110101199003071234") // check digit wrong
        click("下一步")
        shown("实名信息校验未通过，请核对姓名与身份证号")
        assertNull(went)

        vm.onIdCard("11010119600101109x") // aged 65, outside the stand-in's 22..55: manual review
        click("下一步")
        waitFor("review") { went != null }
        assertEquals("review", went)

        went = null
        vm.onIdCard("110101199003071233")
        click("下一步")
        waitFor("profile") { went != null }
        assertEquals("profile", went)
    }

    @Test
    fun profileSubmitsOnlyWithJobAndCityPickedFromTheSheet() {
        verified()
        var submitted = false
        compose.setContent { YcProfileRoute(vm, onBack = {}, onSubmitted = { submitted = true }) }

        click("提交资料")
        shown("请选择您的职业")
        click("普通员工")
        click("提交资料")
        shown("请选择工作城市")

        click("工作城市")
        click("江苏省")
        click("南京市")
        compose.onNodeWithText("选择工作城市").assertDoesNotExist()
        compose.onNodeWithText("南京市").assertExists()
        assertTrue(!submitted)

        click("有房")
        click("650-700")
        click("700+")
        click("提交资料")
        waitFor("submit") { submitted }
        // The stand-in matches institutions by the Zhima level received: 700+ (4) reaches all three.
        assertTrue(runBlocking { repo.runLoanCheck() } is LoanCheckOutcome.Matched)
        assertEquals(3, store.matchedInstitutions.value.size)
    }

    @Test
    fun matchCheckWaitsAtLeast2200msThenTheMatchedDocumentsAreReadAndApplied() {
        verified()
        vm.setJob(3); vm.pickCity("南京市")
        var profiled = false
        vm.profileSubmit { profiled = true }
        waitFor("profile") { profiled }

        var page by mutableStateOf("submit")
        var applied = false
        compose.mainClock.autoAdvance = false
        compose.setContent {
            if (page == "submit") YcSubmitRoute(vm, onToAuth = { page = "auth" }, onToReview = { page = "review" }, onFailed = { page = "failed" })
            else YcAuthRoute(vm, onBack = {}, onApplied = { applied = true })
        }
        // The documents are asked for only after a match has been reported.
        waitFor("check") { vm.uiState.value.authProtocols.isNotEmpty() }
        compose.mainClock.advanceTimeBy(2100)
        assertEquals("submit", page)
        compose.mainClock.advanceTimeBy(200)
        assertEquals("auth", page)
        compose.mainClock.autoAdvance = true

        // No Zhima level sent: only the institution with no minimum matches.
        shown("安信消费服务")
        shown("王先生/女士！已为您成功匹配贷款服务机构！")
        assertEquals(listOf("个人信息共享授权书", "安信个人信息授权书"), vm.uiState.value.authProtocols.map { it.name })
        shown("本人王小明同意将姓名、身份证号、手机号共享给为本人提供服务的机构。")
        click("立即申请")
        waitFor("apply") { applied }
        // Applied once: the stand-in triggers no institution a second time.
        assertEquals(0, runBlocking { repo.submitMatched() }.getOrThrow())
    }

    @Test
    fun offerOpensItsClickUrlElseItsOwnUrl() {
        stub.login()
        runBlocking { repo.ensureSession() }
        val opened = mutableListOf<Pair<String, String>>()
        compose.setContent { YcResultRoute(vm, onBack = {}, onOpenWeb = { title, url -> opened += title to url }) }

        shown("安信借")
        compose.onAllNodesWithText("去申请")[0].performScrollTo().performClick()
        waitFor("first offer") { opened.size == 1 }
        diversionTokens.clear() // the click can no longer be recorded: the product's own page
        compose.onAllNodesWithText("去申请")[1].performScrollTo().performClick()
        waitFor("second offer") { opened.size == 2 }

        val origin = stub.server.origin
        assertEquals("安信借", opened[0].first)
        assertTrue(opened[0].second, opened[0].second.startsWith("$origin/h5/offer/1?visitorId="))
        assertEquals("汇达贷" to "$origin/h5/offer/2", opened[1])
    }
}
