/*
 * Drives the youxiang verify, profile, submit and result routes against a YcFlowViewModel built by
 * hand over a real DiversionRepositoryImpl and the stub server that StubAppRule runs. The rule
 * chain registers the compose host activity, then starts the stub, then the compose rule. The
 * repository and ViewModel are lazy, so stub.prefs and the server are first read inside a test,
 * after the rules have applied. Both share one DiversionFlowStore and one DiversionTokenHolder, so
 * a test can clear tokens under the ViewModel. The helpers poll the main looper, not the compose
 * clock, because the ViewModel's work resumes there.
 */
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
    /**
     * Given to both the interceptor and the repository, so clear() in a test affects requests and
     * the repository's session alike.
     */
    private val diversionTokens = DiversionTokenHolder()
    private val repo by lazy {
        val appInfo = MallAppInfoProvider()
        // The same providers the app uses: the interceptor adds the app info and the tokens held
        // above, with the logging interceptor beside it.
        val client = NetworkModule.providesDiversionOkHttpClient(
            DiversionAppInterceptor(appInfo, diversionTokens), NetworkModule.providesLoggingInterceptor(),
        )
        val api = NetworkModule.providesDiversionApi(NetworkModule.providesDiversionRetrofit(client, NetworkModule.providesJson(), appInfo))
        // The store passed here is the same instance the ViewModel gets, so flow state written by
        // the repository is what the ViewModel sees.
        DiversionRepositoryImpl(api, store, stub.prefs, appInfo, diversionTokens, DispatchersModule.providesIODispatcher())
    }
    private val vm by lazy {
        val io = DispatchersModule.providesIODispatcher()
        YcFlowViewModel(repo, store, CityRepositoryImpl(ApplicationProvider.getApplicationContext(), io))
    }

    /** Runs the main looper (where the ViewModel's work resumes) until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The limit is wall-clock time, 10 s. On timeout the message carries the ViewModel's
        // current ui state.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; ${vm.uiState.value}" }
            // idle() runs whatever the IO work has posted to the main looper. The sleep gives
            // background work time to post its next step.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
    /**
     * Substring match, so a label inside a longer text counts. fetchSemanticsNodes returns an
     * empty list rather than throwing when nothing matches.
     */
    private fun present(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun shown(text: String) = waitFor(text) { present(text) }
    /**
     * Waits for the text first, so the click never targets a node not yet composed. onNodeWithText
     * then needs exactly one exact match.
     */
    private fun click(text: String) { shown(text); compose.onNodeWithText(text).performClick() }

    /** Logged in to the mall, real name checked by the stand-in (aged 35: goes on to the profile). */
    private fun verified() {
        stub.login()
        vm.onName("王小明"); vm.onIdCard("110101199003071233"); vm.toggleAgree()
        var outcome: VerifyOutcome? = null
        // verifyNext reports through a callback, so the wait below loops until the callback has
        // set outcome.
        vm.verifyNext { outcome = it }
        waitFor("verify") { outcome != null }
        assertEquals(VerifyOutcome.Profile, outcome)
    }

    @Test
    fun verifyNeedsConsentAndAMallLoginThenRoutesByTheServersOutcome() {
        var went: String? = null
        // Each navigation callback writes which route it would open, so the test can check that a
        // failed step navigates nowhere.
        compose.setContent { YcVerifyRoute(vm, onBack = {}, onToProfile = { went = "profile" }, onToReview = { went = "review" }) }
        vm.onName("王小明")
        vm.onIdCard("110101199003071233")

        // No consent and no login yet: the consent error is the one shown, so consent is checked
        // before the login state.
        click("下一步")
        shown("请先同意授权协议")
        click("我已阅读并同意相关授权协议")
        click("下一步")
        // Consent given but no mall login: the verify stops on the missing login state.
        shown("登录态获取失败，请重新登录商城后重试")

        // The agree toggle stays set from the earlier click, so only the login and the ID number
        // change from here on.
        stub.login()
        vm.onIdCard("110101199003071234") // check digit wrong
        click("下一步")
        shown("实名信息校验未通过，请核对姓名与身份证号")
        // A rejected check shows its message and calls neither route callback.
        assertNull(went)

        vm.onIdCard("11010119600101109x") // aged 65, outside the stand-in's 22..55: manual review
        click("下一步")
        waitFor("review") { went != null }
        assertEquals("review", went)
    }

    @Test
    fun profileSubmitsOnlyWithJobAndCityPickedFromTheSheet() {
        verified()
        var submitted = false
        compose.setContent { YcProfileRoute(vm, onBack = {}, onSubmitted = { submitted = true }) }

        // With nothing picked, the job error comes before the city error.
        click("提交资料")
        shown("请选择您的职业")
        click("普通员工")
        click("提交资料")
        shown("请选择工作城市")

        click("工作城市")
        click("热门城市") // a tap on the panel's own label leaves the sheet open
        click("江苏省")
        click("南京市")
        // Picking a city closes the sheet and shows the city on the form. Submit was never tapped
        // after that, so submitted stays false.
        compose.onNodeWithText("选择工作城市").assertDoesNotExist()
        compose.onNodeWithText("南京市").assertExists()
        assertTrue(!submitted)
    }

    @Test
    fun matchCheckWaitsAtLeast2200msBeforeTheMatchIsShown() {
        verified()
        // Sets job and city on the ViewModel directly instead of through the sheet.
        vm.setJob(3); vm.pickCity("南京市")
        var profiled = false
        vm.profileSubmit { profiled = true }
        waitFor("profile") { profiled }

        var page by mutableStateOf("submit")
        // With autoAdvance off, the compose clock moves only by advanceTimeBy, so the delay below
        // is measured in that clock's time.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            if (page == "submit") YcSubmitRoute(vm, onToAuth = { page = "auth" }, onToReview = { page = "review" }, onFailed = { page = "failed" })
        }
        // The documents are asked for only after a match has been reported.
        waitFor("check") { vm.uiState.value.authProtocols.isNotEmpty() }
        // At 2100 ms, below the 2200 ms minimum, the page has not changed. The next 200 ms bring
        // it to 2300 ms, past the minimum.
        compose.mainClock.advanceTimeBy(2100)
        assertEquals("submit", page)
        compose.mainClock.advanceTimeBy(200)
        assertEquals("auth", page)
    }

    @Test
    fun offerOpensItsOwnUrlWhenItsClickCannotBeRecorded() {
        stub.login()
        // Opens the diversion session through the repository before the result route is composed.
        runBlocking { repo.ensureSession() }
        val opened = mutableListOf<Pair<String, String>>()
        compose.setContent { YcResultRoute(vm, onBack = {}, onOpenWeb = { title, url -> opened += title to url }) }

        shown("汇达贷")
        diversionTokens.clear() // the click can no longer be recorded: the product's own page
        // Index 1 is the second offer's button. The expected URL is that offer's own page under
        // the server's origin.
        compose.onAllNodesWithText("去申请")[1].performScrollTo().performClick()
        waitFor("offer") { opened.isNotEmpty() }
        assertEquals(listOf("汇达贷" to "${stub.server.origin}/h5/offer/2"), opened)
    }
}
