/*
 * Turns the device's last known position into a short delivery-area text, using Android's
 * LocationManager and Geocoder. locateArea runs on the IO dispatcher, and every early exit or
 * thrown exception ends as a null result.
 */
package com.fennetor.app.feature.productdetail

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设备定位 → 配送区域「城市+区县」（如「宁波市鄞州区」），与默认地址回显的格式一致。
 */
class DeliveryLocator @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** 取系统最近一次已知位置并反查地址；无权限、无位置或反查不到时返回 null。 */
    suspend fun locateArea(): String? = withContext(Dispatchers.IO) {
        // Each return@runCatching null and any exception both come out as null through getOrNull.
        runCatching {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The freshest fix among the enabled providers; a missing permission throws and ends in null.
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: return@runCatching null
            // Without a geocoder backend the position can't be turned into an address, so the
            // lookup stops here.
            if (!Geocoder.isPresent()) return@runCatching null
            @Suppress("DEPRECATION")
            val address = Geocoder(context, Locale.CHINA)
                .getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull() ?: return@runCatching null
            // 直辖市没有 locality 时用省级名（如「上海市」）代替城市。
            val city = address.locality ?: address.adminArea
            // City and district are joined with no separator and nulls are skipped, so a lone city
            // gives just its name; if both are missing, the empty result becomes null.
            listOfNotNull(city, address.subLocality).joinToString("").ifBlank { null }
        }.getOrNull()
    }
}
