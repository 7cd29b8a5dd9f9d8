/*
 * Sealed, so a when over it must cover Profile, Review and Failed; only Failed carries data.
 */
package com.fennetor.app.core.model

/**
 * 实名核验结果：去填资料、进入审核，或失败（带提示语）。
 */
sealed interface VerifyOutcome {
    data object Profile : VerifyOutcome
    data object Review : VerifyOutcome
    data class Failed(val message: String) : VerifyOutcome
}
