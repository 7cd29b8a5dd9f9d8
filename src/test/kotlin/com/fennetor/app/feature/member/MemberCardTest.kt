/*
 * Checks MemberCardViewModel against a coupon repository with two takeable templates whose takes
 * are recorded, a logged-in session, and a banner list for position 10. The events collector is
 * launched on Main.immediate before the looper is idled, so it is listening before take emits. The
 * scope is cancelled at the end of the test. The test checks which ad the card shows, and that a
 * failed take is reported as TakeFailed while both templates stay takeable.
 */
package com.fennetor.app.feature.member

import android.app.Application
import android.os.Looper
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.Coupon
import com.fennetor.app.core.model.CouponTemplate
import com.fennetor.app.core.model.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemberCardTest {

    private class Coupons : CouponRepository {
        /**
         * Every takeCoupon call returns takeResult. taken lists the template ids in call order,
         * whether or not the take succeeds.
         */
        var takeResult: Result<Boolean> = Result.success(true)
        val taken = mutableListOf<Long>()
        override suspend fun getMyCoupons(pageNo: Int, pageSize: Int, status: Int?): Result<List<Coupon>> = error("unused")
        override suspend fun getUnusedCount(): Result<Int> = error("unused")
        override suspend fun getTakeableTemplates() =
            Result.success(listOf(CouponTemplate(2, usePrice = 500), CouponTemplate(1, usePrice = 100)))
        override suspend fun takeCoupon(templateId: Long) = takeResult.also { taken += templateId }
    }

    private class Auth : AuthRepository {
        override val session = MutableStateFlow(UserSession())
        override suspend fun login(mobile: String, password: String): Result<UserSession> = error("unused")
        override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> = error("unused")
        override suspend fun sendSmsCode(mobile: String): Result<Unit> = error("unused")
        override suspend fun deleteAccount(): Result<Unit> = error("unused")
        override suspend fun logout() = Unit
    }

    private val cardAd = Banner(3, "", "", "", "", "", "", "", "", contentType = 1, adCodeId = "card")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCardShowsTheFirstSdkAdAndAFailedTakeIsReportedAndLeavesTheCouponTakeable() {
        val coupons = Coupons().apply { takeResult = Result.failure(Exception("down")) }
        val auth = Auth().apply { session.value = UserSession(accessToken = "t") }
        val banners = object : BannerRepository {
            override suspend fun getBanners(position: Int) =
                Result.success(if (position == 10) listOf(cardAd.copy(contentType = 0, id = 4), cardAd) else emptyList())
        }
        val vm = MemberCardViewModel(coupons, banners, auth)
        val events = mutableListOf<MemberCardEvent>()
        // Main.immediate starts collect right at launch, so the subscription exists before any
        // event is emitted.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.events.collect { events += it } }
        idle()
        assertEquals(cardAd, vm.uiState.value.ad)

        vm.take(vm.uiState.value.templates.first()); idle()
        assertEquals(listOf(1L), coupons.taken)
        assertEquals(listOf(MemberCardEvent.TakeFailed), events)
        // After the failed take, both templates still report canTake.
        assertEquals(listOf(true, true), vm.uiState.value.templates.map { it.canTake })
        scope.cancel()
    }
}
