/*
 * Holds the main screen's login state and cart badge count as StateFlows fed by the auth and cart
 * repositories. A collector started at construction follows session changes for the life of the
 * view model. refreshCartCount reads the current session once and fetches the count only when the
 * user is logged in.
 */
package com.fennetor.app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts at 0 and stays 0 whenever the user is logged out or the fetch fails.
     */
    private val _cartCount = MutableStateFlow(0)
    val cartCount: StateFlow<Int> = _cartCount.asStateFlow()

    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    init {
        viewModelScope.launch {
            authRepository.session.collect { session ->
                _isLoggedIn.value = session.isLoggedIn
                // Logging out resets the badge at once, without waiting for a refresh call.
                if (!session.isLoggedIn) _cartCount.value = 0
            }
        }
    }

    fun refreshCartCount() {
        viewModelScope.launch {
            // first() takes only the current session and does not keep collecting.
            val session = authRepository.session.first()
            if (!session.isLoggedIn) {
                _cartCount.value = 0
                return@launch
            }
            // A failed fetch resets the count to 0 rather than keeping the last value.
            cartRepository.getCount()
                .onSuccess { _cartCount.value = it }
                .onFailure { _cartCount.value = 0 }
        }
    }
}
