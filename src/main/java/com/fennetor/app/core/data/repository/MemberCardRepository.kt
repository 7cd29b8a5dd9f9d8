/*
 * Exposes two boolean member-card flags as flows, each with a suspend method that marks it.
 */
package com.fennetor.app.core.data.repository

import kotlinx.coroutines.flow.Flow

interface MemberCardRepository {
    val activated: Flow<Boolean>
    val promptShown: Flow<Boolean>
    suspend fun markActivated()
    suspend fun markPromptShown()
}
