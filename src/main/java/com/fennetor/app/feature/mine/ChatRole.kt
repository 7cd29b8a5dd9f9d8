/*
 * Separates messages typed by the user from bot replies.
 */
package com.fennetor.app.feature.mine

internal enum class ChatRole { USER, BOT }
