package com.fennetor.app.core.designsystem.theme

import androidx.compose.material3.Typography

/** The Material 3 type scale; MallTheme fixes the font scale at 1. */
internal val mallTypography = Typography()
