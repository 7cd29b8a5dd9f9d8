/*
 * Loads the sign-in reward table and the user's sign-in summary, and performs a sign-in through
 * SignInApi, each on the injected IO dispatcher. Every call unwraps its response with dataOrThrow
 * inside runCatching, so a thrown error becomes a failed Result, while missing fields fall back to
 * false or zero.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.SignInConfig
import com.fennetor.app.core.model.SignInResult
import com.fennetor.app.core.model.SignInSummary
import com.fennetor.app.core.network.api.SignInApi
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SignInRepositoryImpl @Inject constructor(
    private val signInApi: SignInApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : SignInRepository {

    override suspend fun getConfigList(): Result<List<SignInConfig>> = withContext(ioDispatcher) {
        runCatching {
            // A null list becomes empty, entries without a day are dropped, a missing point
            // becomes 0, and the rest are sorted by day.
            signInApi.getConfigList().dataOrThrow()
                .orEmpty()
                .mapNotNull { dto ->
                    dto.day?.let { day -> SignInConfig(day = day, point = dto.point ?: 0) }
                }
                .sortedBy { it.day }
        }
    }

    override suspend fun getSummary(): Result<SignInSummary> = withContext(ioDispatcher) {
        runCatching {
            // A null payload still yields a summary: not signed in today, with zero days.
            signInApi.getSummary().dataOrThrow().let { dto ->
                SignInSummary(
                    todaySignIn = dto?.todaySignIn ?: false,
                    continuousDay = dto?.continuousDay ?: 0,
                    totalDay = dto?.totalDay ?: 0,
                )
            }
        }
    }

    override suspend fun signIn(): Result<SignInResult> = withContext(ioDispatcher) {
        runCatching {
            // A null payload yields an all-zero result, not a failure.
            signInApi.createSignIn().dataOrThrow().let { dto ->
                SignInResult(
                    day = dto?.day ?: 0,
                    point = dto?.point ?: 0,
                    experience = dto?.experience ?: 0,
                )
            }
        }
    }
}
