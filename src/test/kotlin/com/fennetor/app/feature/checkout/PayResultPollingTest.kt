/*
 * Checks how PayResultViewModel polls a payment order until it is paid or it gives up. FakePay
 * replays a scripted list of order statuses and counts how often it is asked. The test drives the
 * view model's start call on a StandardTestDispatcher installed as Main, so advanceUntilIdle runs
 * every poll, and any delay between polls, to completion. One order turns PAID on the third answer
 * and polling must stop there; the other never leaves WAITING and must end FAILED.
 */
package com.fennetor.app.feature.checkout

import com.fennetor.app.core.data.repository.PayRepository
import com.fennetor.app.core.model.PayOrder
import com.fennetor.app.core.model.PaySubmitResult
import com.fennetor.app.core.model.Wallet
import com.fennetor.app.core.model.WalletTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class PayResultPollingTest {

    /**
     * The same dispatcher is installed as Main in setUp and passed to runTest, so the view model's
     * coroutines and the test body share one scheduler; resetMain in tearDown removes it after
     * each test.
     */
    private val main = StandardTestDispatcher()

    @Before fun setUp() = Dispatchers.setMain(main)
    @After fun tearDown() = Dispatchers.resetMain()

    /** Answers the given statuses in turn, the last one for ever after. */
    private class FakePay(private vararg val statuses: Int) : PayRepository {
        var queries = 0
        // queries++ both picks the status and counts the call, and minOf clamps the index at
        // lastIndex: with three statuses, the fourth and later queries keep getting the third.
        override suspend fun getOrder(id: Long, sync: Boolean): Result<PayOrder> =
            Result.success(PayOrder(id = id, status = statuses[minOf(queries++, statuses.lastIndex)], price = 990))

        // The other calls throw, so the test fails if polling touches them.
        override suspend fun getEnableChannels(appId: Long): Result<List<String>> = error("unused")
        override suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult> = error("unused")
        override suspend fun getWallet(): Result<Wallet> = error("unused")
        override suspend fun getWalletTransactions(pageNo: Int, pageSize: Int, type: Int?): Result<List<WalletTransaction>> = error("unused")
    }

    @Test
    fun pollingStopsAtPaidAndGivesUpAsFailedAfterFiveUnpaidAnswers() = runTest(main) {
        val paidOnThird = FakePay(PayOrder.WAITING, PayOrder.WAITING, PayOrder.PAID)
        val paidVm = PayResultViewModel(paidOnThird)
        paidVm.start(3, failFlag = false)
        advanceUntilIdle()
        assertEquals(PayResultStatus.SUCCESS, paidVm.uiState.value.status)
        assertEquals(990L, paidVm.uiState.value.price)
        // WAITING, WAITING, PAID gives three queries; a fourth would mean polling went on past
        // PAID.
        assertEquals(3, paidOnThird.queries)

        val neverPaid = FakePay(PayOrder.WAITING)
        val unpaidVm = PayResultViewModel(neverPaid)
        unpaidVm.start(4, failFlag = false)
        advanceUntilIdle()
        assertEquals(PayResultStatus.FAILED, unpaidVm.uiState.value.status)
        // One WAITING status repeats for every query, so the count of five comes from the view
        // model's own limit and not from the script running out.
        assertEquals(5, neverPaid.queries)
    }
}
