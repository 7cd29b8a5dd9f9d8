/*
 * Decodes sample envelopes with the Json instance that NetworkModule provides. It checks how
 * dataOrThrow turns them into data, an ApiException or null, and which defaults
 * MemberUserDto.toModel fills in.
 */
package com.fennetor.app.core.network

import android.app.Application
import com.fennetor.app.core.data.repository.toModel
import com.fennetor.app.core.model.MemberLevel
import com.fennetor.app.core.model.MemberUser
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.LoginDto
import com.fennetor.app.core.network.model.MemberUserDto
import com.fennetor.app.core.network.model.dataOrThrow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The `{code,msg,data}` envelope as the app's Json reads it, and the DTO-to-model defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiEnvelopeTest {

    private val json = NetworkModule.providesJson()

    private fun login(body: String) = json.decodeFromString<ApiResponse<LoginDto>>(body)

    /**
     * Returns the code and message of the ApiException that dataOrThrow must raise. If the call
     * returns normally, fail ends the test; error only gives the try branch a value of the
     * declared type.
     */
    private fun codeOf(body: String): Pair<Int?, String> = try {
        login(body).dataOrThrow()
        fail("expected ApiException")
        error("unreachable")
    } catch (e: ApiException) {
        e.code to e.message
    }

    @Test
    fun dataOrThrowGivesDataOnSuccessThrowsOtherCodesAndNullsTheAuditCode() {
        // The unknown "extra" key decodes without error, and the LoginDto fields missing from the
        // body take their defaults.
        val ok = login("""{"code":0,"msg":"","data":{"userId":7,"accessToken":"a","expiresTime":1700000000000,"extra":1}}""")
        assertEquals(LoginDto(userId = 7, accessToken = "a", expiresTime = 1_700_000_000_000), ok.dataOrThrow())

        assertEquals(1004001 to "验证码错误", codeOf("""{"code":1004001,"msg":"验证码错误"}"""))
        // A blank msg is replaced by "请求失败", so the exception carries 500 and that text.
        assertEquals(500 to "请求失败", codeOf("""{"code":500,"msg":" "}"""))
        // With no code in the body, the exception's code is null.
        assertEquals(null to "no code", codeOf("""{"msg":"no code"}"""))

        // This code neither returns data nor throws: dataOrThrow gives null even though the body
        // has data.
        assertNull(login("""{"code":1020023000,"msg":"审核中","data":{"accessToken":"x"}}""").dataOrThrow())
    }

    @Test
    fun memberUserMapsWithDefaultsAndDropsRecordsWithoutId() {
        fun user(body: String) = json.decodeFromString<MemberUserDto>(body).toModel()

        // A missing level id and level default to 0, and absent strings and counters default to
        // empty and 0.
        assertEquals(
            MemberUser(id = 5, nickname = "", mobile = "", point = 0, experience = 0, level = MemberLevel(id = 0, name = "银卡", level = 0)),
            user("""{"id":5,"level":{"name":"银卡"}}"""),
        )
        // With no level object the model's level is null, not a default MemberLevel.
        assertEquals(
            MemberUser(id = 6, nickname = "n", mobile = "138", point = 12, level = null, brokerageEnabled = true),
            user("""{"id":6,"nickname":"n","mobile":"138","point":12,"brokerageEnabled":true}"""),
        )
        // A record without an id maps to null instead of a user.
        assertNull(user("""{"nickname":"no id"}"""))
    }
}
