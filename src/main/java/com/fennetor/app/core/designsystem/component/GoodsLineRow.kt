/*
 * A goods line shared by order confirmation and order detail. It shows a 72dp cropped thumbnail,
 * then a column with the name, an optional spec line, and a row with the unit price on the left
 * and the count on the right. It holds no state and reacts to no taps.
 */
package com.fennetor.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary

/** 商品行：图片 + 名称、规格，单价与数量（确认订单与订单详情共用）。 */
@Composable
fun GoodsLineRow(picUrl: String?, name: String, specText: String, price: Int, count: Int) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        // clip comes before background, so the InputBackground fill is rounded too. That fill
        // shows as the tile while the image loads or when picUrl is null.
        AsyncImage(
            model = picUrl,
            contentDescription = name,
            modifier = Modifier.size(72.dp).clip(RoundedCornerShape(8.dp)).background(InputBackground),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
            // Names are cut with an ellipsis after two lines, so the row height stays bounded.
            Text(name, color = TextPrimary, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // A blank spec string drops the line together with its 4dp gap.
            if (specText.isNotBlank()) {
                Text(specText, modifier = Modifier.padding(top = 4.dp), color = TextMuted, fontSize = 12.sp)
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                // weight(1f) pushes the count to the right edge. The price is the unit price as
                // given, not multiplied by count.
                Text("¥${PriceUtils.fenToYuan(price)}", modifier = Modifier.weight(1f), color = TextPrimary, fontSize = 14.sp)
                Text("×$count", color = TextMuted, fontSize = 13.sp)
            }
        }
    }
}
