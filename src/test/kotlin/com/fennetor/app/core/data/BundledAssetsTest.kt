/*
 * Checks when ProtocolRepositoryImpl takes the user agreement and privacy policy from the config
 * API and when it keeps the copies bundled in the app. Each case builds a repository on a fake
 * MemberConfigApi that answers code 0 with the given texts. The app label serves as the brand that
 * an accepted text must contain.
 */
package com.fennetor.app.core.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.fennetor.app.core.data.repository.ProtocolRepositoryImpl
import com.fennetor.app.core.network.api.MemberConfigApi
import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.MemberConfigDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The protocol choice between remote text and the bundled copy in the packed assets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundledAssetsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun remoteProtocolIsUsedOnlyWithTheBrandAndNoFinanceTerms() = runBlocking {
        // A local factory gives each case its own repository with fixed remote texts.
        fun repo(agreement: String?, policy: String?) = ProtocolRepositoryImpl(
            context,
            object : MemberConfigApi {
                override suspend fun getAppConfig() =
                    ApiResponse(code = 0, data = MemberConfigDto(userAgreement = agreement, privacyPolicy = policy))
            },
            Dispatchers.IO,
        )
        // The brand is the application label as the package manager reports it.
        val brand = context.applicationInfo.loadLabel(context.packageManager).toString()
        // With no remote texts, the bundled copies are used, and both must name the brand.
        val bundled = repo(null, null).getProtocols().getOrThrow()
        assertTrue(brand in bundled.userAgreement && brand in bundled.privacyPolicy)

        // An agreement naming the brand is taken as sent, but a policy that also holds a finance
        // term falls back to the bundled copy.
        val remote = repo("$brand 用户协议", "$brand 隐私政策 贷款").getProtocols().getOrThrow()
        assertEquals("$brand 用户协议", remote.userAgreement)
        assertEquals(bundled.privacyPolicy, remote.privacyPolicy)
        // An agreement that lacks the brand is replaced by the bundled one.
        assertEquals(bundled.userAgreement, repo("别家用户协议", null).getProtocols().getOrThrow().userAgreement)
    }
}
