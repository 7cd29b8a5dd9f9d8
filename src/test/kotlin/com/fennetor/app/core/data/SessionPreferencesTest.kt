/*
 * Checks MallPreferencesDataSource on a real Preferences DataStore built by the DataStore module
 * under Robolectric. A saved UserSession reads back through the session flow, updateTokens with
 * null arguments leaves those fields as they were, and clearSession empties the session but keeps
 * the visitor id. All steps run in order on one store, so each assertion depends on the writes
 * before it.
 */
package com.fennetor.app.core.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.datastore.di.DataStoreModule_ProvidesPreferencesDataStoreFactory
import com.fennetor.app.core.model.UserSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionPreferencesTest {

    @Test
    fun sessionRoundTripsTokenUpdateKeepsOmittedFieldsAndClearKeepsVisitorId() = runBlocking {
        // Built the way the Dagger component builds it.
        val prefs = MallPreferencesDataSource(
            DataStoreModule_ProvidesPreferencesDataStoreFactory.providesPreferencesDataStore(
                ApplicationProvider.getApplicationContext(),
            ),
        )
        val saved = UserSession(userId = 9, mobile = "13800000000", accessToken = "a1", refreshToken = "r1", expiresTime = 42L)
        prefs.saveSession(saved)
        assertEquals(saved, prefs.session.first())
        assertEquals("a1", prefs.getAccessTokenBlocking())

        // Null refreshToken and expiresTime mean "keep what is stored", so only the access token
        // changes and the expected value is saved.copy(accessToken = "a2").
        prefs.updateTokens(accessToken = "a2", refreshToken = null, expiresTime = null)
        assertEquals(saved.copy(accessToken = "a2"), prefs.session.first())

        // Read before clearing so it can be compared afterwards: an equal id shows that
        // clearSession leaves it alone and that getOrCreateVisitorId does not create a new one.
        val visitor = prefs.getOrCreateVisitorId()
        prefs.clearSession()
        // A cleared session equals the default UserSession, and the next line shows that default
        // is not logged in.
        assertEquals(UserSession(), prefs.session.first())
        assertFalse(prefs.session.first().isLoggedIn)
        assertEquals(visitor, prefs.getOrCreateVisitorId())
    }
}
