/*
 * Agreement entry; style and body may be null, the view URL may not.
 */
package com.fennetor.app.core.model

data class ProtocolItem(
    val name: String,
    val code: String,
    val displayStyle: String? = null,
    val contentBody: String? = null,
    val viewUrl: String,
)
