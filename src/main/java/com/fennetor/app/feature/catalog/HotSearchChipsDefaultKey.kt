/*
 * Key function that returns null for every keyword, whatever its text.
 */
package com.fennetor.app.feature.catalog

internal object HotSearchChipsDefaultKey : (String) -> Any? {
    override fun invoke(item: String): Any? {
        return null
    }
}
