package com.fennetor.app.core.data.repository

import android.content.Context
import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.CityProvince
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the province/city tree packaged in `assets/city_new_json.json`.
 *
 * Asset shape:
 * ```
 *  { "city_json": [ { "name": "...", "city": [ { "name": "..." }, ... ] }, ... ] }
 * ```
 * Provinces and cities with a blank name are skipped; a parse failure yields an empty list.
 *
 * Parsing is done once on [ioDispatcher], the result is held in memory, and concurrent
 * callers are serialized with a [Mutex] so the asset is read only once.
 */
@Singleton
class CityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CityRepository {

    /** In-memory cache, filled on first [loadProvinces]. */
    @Volatile
    private var cache: List<CityProvince>? = null

    private val mutex = Mutex()

    override suspend fun loadProvinces(): List<CityProvince> {
        // Fast path — already parsed.
        cache?.let { return it }
        // Slow path — parse once.
        return mutex.withLock {
            // Re-check inside the lock: a caller that waited may find the cache already filled by
            // the one ahead of it. An empty list from a failed parse is cached too, so the asset
            // is not read again.
            cache ?: withContext(ioDispatcher) { parseAsset() }.also { cache = it }
        }
    }

    /**
     * Any exception, such as a missing asset, bad JSON, no "city_json" array or a non-object
     * entry, drops the whole result to an empty list rather than a partial one.
     */
    private fun parseAsset(): List<CityProvince> = runCatching {
        val json = context.assets
            .open(ASSET_NAME)
            .bufferedReader()
            .use { it.readText() }
        val root = JSONObject(json)
        val provinces = root.getJSONArray("city_json")
        buildList<CityProvince> {
            for (i in 0 until provinces.length()) {
                val p = provinces.getJSONObject(i)
                val name = p.optString("name").orEmpty()
                if (name.isBlank()) continue
                // Null when "city" is absent or not an array; the province is still kept with no
                // cities.
                val children = p.optJSONArray("city")
                val cities = buildList<String> {
                    if (children != null) {
                        for (j in 0 until children.length()) {
                            val c = children.getJSONObject(j)
                            val cityName = c.optString("name").orEmpty()
                            if (cityName.isNotBlank()) add(cityName)
                        }
                    }
                }
                add(CityProvince(name, cities))
            }
        }
    }.getOrElse { emptyList() }

    private companion object {
        const val ASSET_NAME = "city_new_json.json"
    }
}
