/*
 * Declares the suspend sign-in operations, each wrapping its outcome in a Result, and the backend
 * business code that signals today's sign-in is already recorded.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.SignInConfig
import com.fennetor.app.core.model.SignInResult
import com.fennetor.app.core.model.SignInSummary

/**
 * 每日签到领域仓库。
 *
 * - [getSummary]：签到汇总（今天是否已签到、累签天数等）。
 * - [getConfigList]：签到奖励配置列表。
 * - [signIn]：今日签到一次，成功返回本次签到结果。
 */
interface SignInRepository {
    suspend fun getSummary(): Result<SignInSummary>

    suspend fun getConfigList(): Result<List<SignInConfig>>

    suspend fun signIn(): Result<SignInResult>

    companion object {
        /** 后台返回的「今日已签到」业务码。 */
        const val TODAY_EXISTS_CODE: Int = 1_004_010_000
    }
}
