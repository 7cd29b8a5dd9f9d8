/*
 * Four fixed outcomes: Matched and Unmatched carry a nullable log ID, Failed carries a message,
 * and Auditing carries nothing.
 */
package com.fennetor.app.core.model

/**
 * 放款核验结果。
 */
sealed interface LoanCheckOutcome {
    data class Matched(val requestLogId: Long?) : LoanCheckOutcome
    data class Unmatched(val requestLogId: Long?) : LoanCheckOutcome
    data object Auditing : LoanCheckOutcome
    data class Failed(val message: String) : LoanCheckOutcome
}
