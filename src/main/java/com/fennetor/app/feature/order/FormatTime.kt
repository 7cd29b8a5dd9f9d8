package com.fennetor.app.feature.order

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 毫秒时间戳转 "yyyy-MM-dd HH:mm"（订单时间、物流节点时间）。 */
internal fun formatTime(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis))
