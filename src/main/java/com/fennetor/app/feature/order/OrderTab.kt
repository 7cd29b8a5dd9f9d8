/*
 * Pairs a tab label with its status filter; null means all orders.
 */
package com.fennetor.app.feature.order

data class OrderTab(val label: String, val status: Int?)
