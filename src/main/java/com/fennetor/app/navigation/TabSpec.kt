package com.fennetor.app.navigation

private data class TabSpec(
    val label: String,
    val icon: TabIcon,
)
