/*
 * Icons for the four bottom-bar tabs: home, category, cart, mine.
 */
package com.fennetor.app.navigation

enum class TabIcon { HOME, CATEGORY, CART, MINE }
