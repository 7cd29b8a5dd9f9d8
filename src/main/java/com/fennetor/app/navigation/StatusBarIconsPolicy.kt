package com.fennetor.app.navigation

/**
 * 仅「我的」Tab 用浅色状态栏图标，其余 Tab 用深色图标。
 */
internal object StatusBarIconsPolicy {
    /** 主界面底栏「我的」下标。 */
    const val MINE_TAB_INDEX = 3

    fun darkIconsForTab(tabIndex: Int): Boolean = tabIndex != MINE_TAB_INDEX
}
