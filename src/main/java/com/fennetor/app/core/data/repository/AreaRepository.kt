package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.AreaNode

/**
 * Provides access to the region tree.
 */
interface AreaRepository {

    /** Returns the full area tree. */
    suspend fun getAreaTree(): Result<List<AreaNode>>
}
