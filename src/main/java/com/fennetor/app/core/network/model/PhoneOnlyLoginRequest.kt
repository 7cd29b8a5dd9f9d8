/*
 * Serializable login body with a mobile number and channel code; platform defaults to android.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneOnlyLoginRequest(
    val mobile: String,
    val channelCode: String,
    val platform: String = "android"
)
