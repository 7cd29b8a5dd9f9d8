package com.fennetor.app.stub

import android.app.Application
import com.fennetor.app.core.model.CreditFormInput
import com.fennetor.app.core.model.LoanCheckOutcome
import com.fennetor.app.core.model.VerifyOutcome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The diversion flow through DiversionRepository against the stand-in's diversion API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiversionStubTest {
    @get:Rule val app = StubAppRule()

    @Test
    fun verifiedApplicantIsMatchedByProfileAndGetsProtocolsAndAnOfferUrl(): Unit = runBlocking {
        assertFalse(app.diversion.ensureSession()) // no mall session to take the mobile from
        app.login()
        assertTrue(app.diversion.ensureSession())
        assertTrue(app.diversion.submitRealName("李四", "110105199003071235") is VerifyOutcome.Failed) // check digit
        assertEquals(VerifyOutcome.Profile, app.diversion.submitRealName("李四", "110105199003071239"))

        // Zhima 650-700 (3) reaches the two institutions asking for at most that.
        app.diversion.submitProfile(CreditFormInput("李四", "110105199003071239", "深圳", 1, 1, 0, 1, 1, 0, 3)).getOrThrow()
        assertTrue(app.diversion.runLoanCheck() is LoanCheckOutcome.Matched)
        assertEquals(2, app.diversion.submitMatched().getOrThrow())
        assertTrue(app.diversion.loadProtocols("private_share").single().contentBody!!.contains("李四"))
        assertTrue(app.diversion.resolveOfferUrl(1, null)!!.startsWith(app.server.origin))
    }

    @Test
    fun applicantOutsideTheAgeRangeGoesToReviewAndTheCheckIsAuditing(): Unit = runBlocking {
        app.login()
        assertEquals(VerifyOutcome.Review, app.diversion.submitRealName("王五", "11010519491231002X"))
        assertEquals(LoanCheckOutcome.Auditing, app.diversion.runLoanCheck())
    }
}
