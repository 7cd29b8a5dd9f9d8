/*
 * Renders the wallet page from one state snapshot. WalletRoute reads WalletViewModel's uiState and
 * passes the balance, transaction list and coupon count to the stateless WalletScreen.
 * WalletScreen stacks a balance card, a coupon entry card and a transaction detail card in one
 * scrolling column. Money arrives as Long fen values and becomes text only through
 * PriceUtils.fenToYuan, and timestamps are epoch milliseconds formatted by formatTxTime. The
 * screen is left only through the onBack and onToCoupons callbacks, and the two balance-card
 * buttons only show a toast.
 */
package com.fennetor.app.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.ChevronGray
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.model.WalletTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Binds the Hilt-provided WalletViewModel to the stateless screen. Callers and previews can pass
 * their own model instead of the default.
 */
@Composable
fun WalletRoute(
    onBack: () -> Unit,
    onToCoupons: () -> Unit,
    model: WalletViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new uiState value recomposes WalletScreen with fresh fields.
    val state by model.uiState.collectAsStateWithLifecycle()
    WalletScreen(
        balanceFen = state.balanceFen,
        transactions = state.transactions,
        couponCount = state.couponCount,
        onBack = onBack,
        onToCoupons = onToCoupons,
    )
}

/**
 * Holds no state of its own, so everything shown comes from the parameters and every action goes
 * out through the callbacks.
 */
@Composable
fun WalletScreen(
    balanceFen: Long,
    transactions: List<WalletTransaction>,
    couponCount: Int,
    onBack: () -> Unit,
    onToCoupons: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(PageBackground)) {
        MallTopBar(title = "我的钱包", onBack = onBack)
        // The top bar sits outside the scrolling column, so it stays fixed while the cards scroll.
        // Navigation-bar padding is applied inside the scroll so the last card can scroll clear of
        // the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            BalanceCard(balanceFen)
            CouponEntryCard(couponCount, onToCoupons)
            BalanceDetailCard(transactions)
        }
    }
}

@Composable
private fun BalanceCard(balanceFen: Long) {
    val context = LocalContext.current
    // shadow with a non-zero elevation also clips to its shape by default, which is what rounds
    // the walletCard brush background even though no clip is applied.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(12.dp, RoundedCornerShape(18.dp), ambientColor = BrandPrimary, spotColor = BrandPrimary)
            .background(MallBrushes.walletCard)
            .padding(20.dp),
    ) {
        Text("账户余额（元）", color = NeutralWhite.copy(alpha = 0.8f), fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        Text(PriceUtils.fenToYuan(balanceFen), color = NeutralWhite, fontSize = 34.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(16.dp))
        // Both buttons use weight(1f), so they split the row width equally regardless of label
        // length.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            WalletCardButton("充值", primary = true) {
                Toast.makeText(context, "功能演示", Toast.LENGTH_SHORT).show()
            }
            WalletCardButton("提现", primary = false) {
                Toast.makeText(context, "功能演示", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Declared on RowScope because Modifier.weight exists only inside a Row. It can therefore be
 * called only from a Row, as BalanceCard does.
 */
@Composable
private fun RowScope.WalletCardButton(
    text: String,
    primary: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(18.dp)
    // clip comes before background and clickable, so the fill and the press ripple both stay
    // inside the rounded shape.
    val base = Modifier
        .weight(1f)
        .height(36.dp)
        .clip(shape)
    // The primary variant is a near-opaque white pill with brand-coloured text. The other variant
    // is a faint translucent fill outlined with the same shape, with white text.
    val modifier = if (primary) {
        base.background(NeutralWhite.copy(alpha = 0.92f))
    } else {
        base
            .background(NeutralWhite.copy(alpha = 0.16f))
            .border(1.dp, NeutralWhite.copy(alpha = 0.4f), shape)
    }
    Box(modifier = modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text, color = if (primary) BrandPrimary else NeutralWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun CouponEntryCard(count: Int, onClick: () -> Unit) {
    // The whole card is one click target. Because clip precedes clickable, the ripple follows the
    // 14dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("优惠券", color = TextMuted, fontSize = 12.sp)
            // The chevron is decorative, so it has no content description and accessibility
            // services skip it.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = ChevronGray)
        }
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
            // The count is printed as given, so 0 renders as "0" and the card stays visible and
            // clickable.
            Text(count.toString(), color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Text("张可用", color = TextMuted, fontSize = 12.sp, fontWeight = FontWeight.Normal, modifier = Modifier.padding(start = 3.dp, bottom = 3.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text("去领券中心", color = BrandPrimary, fontSize = 11.sp)
    }
}

@Composable
private fun BalanceDetailCard(transactions: List<WalletTransaction>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NeutralWhite)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Text("余额明细", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 13.dp, bottom = 10.dp))
        // An empty list replaces the rows with a single placeholder line rather than hiding the
        // card.
        if (transactions.isEmpty()) {
            Text("暂无余额明细", color = TextMuted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp, bottom = 20.dp))
        } else {
            // A divider is drawn before each row, including the first, to separate it from the
            // heading, and none follows the last row.
            transactions.forEach { tx ->
                HorizontalDivider(thickness = 1.dp, color = DividerColor)
                BalanceDetailRow(tx)
            }
        }
    }
}

@Composable
private fun BalanceDetailRow(transaction: WalletTransaction) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 13.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            // A blank title, including whitespace only, falls back to a generic label so the row
            // never shows an empty first line.
            Text(transaction.title.ifBlank { "余额变动" }, color = TextPrimary, fontSize = 13.sp)
            Spacer(Modifier.height(3.dp))
            Text(formatTxTime(transaction.createTime), color = TextLighter, fontSize = 11.sp)
        }
        // The sign comes from the income flag, not from the amount's sign. For example, amount
        // -500 with income false and amount 500 with income false both render "-" followed by
        // fenToYuan(500). Income rows are green.
        Text(
            text = (if (transaction.income) "+" else "-") + PriceUtils.fenToYuan(abs(transaction.amount)),
            color = if (transaction.income) SuccessGreen else TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Returns an empty string for a null, zero or negative timestamp, so the row's second line is
 * simply blank.
 */
private fun formatTxTime(millis: Long?): String {
    if (millis == null || millis <= 0L) return ""
    // Builds a new formatter on each call, so no SimpleDateFormat instance is shared. The pattern
    // omits the year and uses the device's default time zone, so 1700000000000 renders as 11-15
    // 06:13 in UTC+8.
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(millis))
}
