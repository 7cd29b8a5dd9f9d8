/*
 * Wraps MainViewModel.refreshCartCount as a plain () -> Unit callback.
 */
package com.fennetor.app.navigation

internal class MainScreenRefreshCartCount(
    private val viewModel: MainViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.refreshCartCount()
    }
}
