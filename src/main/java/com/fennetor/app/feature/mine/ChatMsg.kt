/*
 * One chat line: who sent it and its text.
 */
package com.fennetor.app.feature.mine

internal data class ChatMsg(val role: ChatRole, val text: String)
