/*
 * Declares one suspending call that returns the template, or its failure, inside kotlin.Result.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.DiyTemplate
import kotlin.Result

/** 自定义模版加载：返回当前使用的模版。 */
interface DiyRepository {
    suspend fun getUsedTemplate(): Result<DiyTemplate>
}
