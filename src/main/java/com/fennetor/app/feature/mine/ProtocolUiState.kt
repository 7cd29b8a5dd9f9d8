/*
 * Protocol state that starts out loading, then holds either the fetched protocols or a failed
 * flag.
 */
package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.AppProtocols

data class ProtocolUiState(
    val loading: Boolean = true,
    val protocols: AppProtocols = AppProtocols(),
    val failed: Boolean = false,
)
