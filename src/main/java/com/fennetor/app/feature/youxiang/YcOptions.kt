package com.fennetor.app.feature.youxiang

import com.fennetor.app.core.model.CreditFormInput

/** 岗位选项。 */
val YC_JOBS = listOf("企业主", "事业单位/公务员", "自由职业者", "普通员工")

/** 资质项（有房/有车/公积金/芝麻分/有社保）。 */
val YC_QUALS: List<QualOption> = listOf(
    QualOption("有房"),
    QualOption("有车"),
    QualOption("公积金"),
    QualOption("700+", "芝麻分"),
    QualOption("650-700", "芝麻分"),
    QualOption("有社保")
)

/** 芝麻分档位 chip 下标集合 = YC_QUALS 里带副标签的（700+ / 650-700）。 */
val ZHIMA_INDICES: Set<Int> = YC_QUALS.indices.filter { YC_QUALS[it].sub != null }.toSet()

/** 热门城市。 */
val YC_HOT_CITIES = listOf("北京", "杭州", "南京", "合肥", "石家庄", "上海", "广州", "深圳")

/**
 * 岗位文案 → 接口 profession 编码：普通员工 1 / 自由职业者 2 / 企业主 3 / 事业单位·公务员 4。
 */
fun professionCode(label: String): Int? = when (label) {
    "普通员工" -> 1
    "自由职业者" -> 2
    "企业主" -> 3
    "事业单位/公务员" -> 4
    else -> null
}

/**
 * 把本地表单状态装配为接口入参（纯映射）。
 * - job：岗位文案 → profession 编码
 * - 有房/有车/公积金/有社保：勾选为 1，否则 0
 * - overdue：固定 0
 * - zhimaCredit：700+ → 4 / 650-700 → 3 / 未选 → 0
 */
fun buildCreditFormInput(
    realName: String,
    idCard: String,
    city: String,
    jobIndex: Int,
    qualIndices: Set<Int>
): CreditFormInput {
    // Out-of-range indices are dropped rather than throwing.
    val labels = qualIndices.mapNotNull { YC_QUALS.getOrNull(it)?.label }
    val zmScore = when {
        // If both Zhima tiers are selected, 700+ wins and gives 4.
        labels.any { it.startsWith("700+") } -> 4
        labels.any { it.startsWith("650-700") } -> 3
        else -> 0
    }
    // Example: jobIndex 3, quals {0, 3} gives profession 1, house 1, zhimaCredit 4. An unknown
    // jobIndex gives a null profession.
    return CreditFormInput(
        realName = realName.trim(),
        idCard = idCard.trim(),
        city = city,
        profession = YC_JOBS.getOrNull(jobIndex)?.let(::professionCode),
        house = labels.has("有房"),
        car = labels.has("有车"),
        accumulationFund = labels.has("公积金"),
        socialSecurity = labels.has("有社保"),
        overdue = 0,
        zhimaCredit = zmScore
    )
}

/**
 * Matches whole labels only, so the Zhima tiers never count here.
 */
private fun List<String>.has(label: String): Int = if (label in this) 1 else 0
