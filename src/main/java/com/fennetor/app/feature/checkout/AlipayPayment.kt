/*
 * Runs an Alipay order string through the SDK's PayTask on the IO dispatcher and maps the returned
 * result map into an AlipayPaymentResult. Any thrown error, including the case where no Activity
 * can be found, ends up as a failed Result through runCatching.
 */
package com.fennetor.app.feature.checkout

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.alipay.sdk.app.PayTask
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AlipayPayment {
    private const val RESULT_SUCCESS = "9000"
    private const val RESULT_CANCEL = "6001"

    suspend fun pay(context: Context, orderInfo: String): Result<AlipayPaymentResult> = withContext(Dispatchers.IO) {
        runCatching {
            val activity = context.findActivity()
                ?: error("无法获取支付宝支付所需的 Activity")
            ForegroundReturnGuard.skipNext()
            val result = PayTask(activity).payV2(orderInfo, true)
            val status = result["resultStatus"]
            // A blank memo becomes null so that the else branch falls back to its status text. For
            // example, a null status with no memo gives the unknown-status wording.
            val memo = result["memo"]?.takeIf { it.isNotBlank() }
            val success = status == RESULT_SUCCESS
            // A successful payment carries no message; a cancel always uses the fixed text
            val message = when (status) {
                RESULT_CANCEL -> "支付已取消"
                RESULT_SUCCESS -> null
                else -> memo ?: "支付宝支付失败（${status ?: "未知状态"}）"
            }
            AlipayPaymentResult(success = success, message = message)
        }
    }

    /**
     * Follows nested ContextWrapper base contexts recursively until it reaches an Activity, and
     * returns null for a non-Activity context such as the application context.
     */
    private fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
