package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.CityProvince

/** 行政区划。 */
interface CityRepository {
    /** 读取省份列表。 */
    suspend fun loadProvinces(): List<CityProvince>
}
