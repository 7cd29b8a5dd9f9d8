/*
 * Renders AddressListScreen with its state held in Compose mutable state. A tap on an address card
 * calls onEditAddress while picking is false and onPickAddress while it is true, each with the
 * address id; an error-only state shows its message.
 */
package com.fennetor.app.feature.address

import com.fennetor.app.registerComposeActivity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.model.Address
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressListScreenTest {

    // The manifest declares no ComponentActivity for the compose rule to launch: register it first.
    @get:Rule(order = 0) val activity = registerComposeActivity()

    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun cardTapEditsWhenManagingAndPicksWhenPicking() {
        // mutableStateOf lets the test swap the ui state and the picking flag after setContent,
        // and the screen recomposes with them.
        var state by mutableStateOf(AddressListUiState(addresses = listOf(Address(7, "张三", "13800138000"))))
        var picking by mutableStateOf(false)
        val edited = mutableListOf<Long>()
        val picked = mutableListOf<Long>()
        compose.setContent {
            AddressListScreen(
                uiState = state, picking = picking, onBack = {}, onAddAddress = {},
                onEditAddress = { edited += it }, onDeleteAddress = {}, onPickAddress = { picked += it },
            )
        }
        compose.onNodeWithText("张三").performClick()
        // The flag flips between the two taps on the same card, so each callback list ends up with
        // exactly the one id 7.
        picking = true
        compose.onNodeWithText("张三").performClick()
        assertEquals(listOf(7L), edited)
        assertEquals(listOf(7L), picked)

        // A failed load with nothing to show puts its error where the empty hint would be.
        state = AddressListUiState(error = "网络异常")
        compose.onNodeWithText("网络异常").assertExists()
    }
}
