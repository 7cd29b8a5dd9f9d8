/*
 * Backs the member-card flags with MallPreferencesDataSource: both flows are read straight from
 * it, and each mark call forwards to its matching preferences method.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.datastore.MallPreferencesDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class MemberCardRepositoryImpl @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : MemberCardRepository {
    /**
     * Both flows are taken once, when the object is built, and then emit whatever the preference
     * source emits.
     */
    override val activated: Flow<Boolean> = preferences.memberCardActivated
    override val promptShown: Flow<Boolean> = preferences.memberPromptShown

    override suspend fun markActivated() {
        preferences.markMemberCardActivated()
    }

    override suspend fun markPromptShown() {
        preferences.markMemberPromptShown()
    }
}
