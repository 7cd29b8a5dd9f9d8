/*
 * Answers the network layer's TokenProvider synchronously by returning whatever
 * getAccessTokenBlocking reads from the preferences source, null included.
 */
package com.fennetor.app.core.data.token

import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.network.TokenProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DataStoreTokenProvider @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : TokenProvider {

    override fun getToken(): String? = preferences.getAccessTokenBlocking()
}
