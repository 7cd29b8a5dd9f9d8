/*
 * Runs a local customer-service chat page that answers questions from a fixed keyword table and
 * never contacts a server. ChatScreen owns the message list and the input text, and both the
 * quick-reply chips and the send button feed one shared send lambda. That lambda appends the
 * user's message, then appends the bot reply that botReplyFor picks. Each time the list grows, the
 * screen scrolls to the newest bubble. The top bar, the bubbles, the chips and the input bar are
 * stateless pieces that only draw what they are given and report clicks upward.
 */
package com.fennetor.app.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.BorderInput
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary

import kotlinx.coroutines.launch

/**
 * Seeds the message list as the first bot bubble, so the list is never empty when the screen
 * opens.
 */
private val WELCOME = "您好，我是悦享商城客服小悦，请问有什么可以帮您？"
/**
 * Each chip's text is sent word for word, so each one is built to hit a keyword branch in
 * botReplyFor: for example, "退换货流程" contains "退" and gets the return reply.
 */
private val QUICK_REPLIES = listOf("查询物流", "退换货流程", "优惠券怎么用", "转人工客服")

@Composable
fun ChatRoute(onBack: () -> Unit) = ChatScreen(onBack = onBack)

/** Canned keyword-based reply for the local customer-service bot. */
internal fun botReplyFor(question: String): String = when {
    // Branches are tested top to bottom and the first match wins, so a question that mentions both
    // "物流" and "退" gets only the logistics answer. Any text containing "券" reaches the coupon
    // branch, and text with no keyword falls through to the generic reply.
    question.contains("物流") -> "您可以在「我的-我的订单」中找到对应订单，点击「查看物流」即可实时追踪包裹动态。若显示异常，把订单号发我为您核实。"
    question.contains("退") || question.contains("换") -> "支持 7 天无理由退换。进入「我的订单」选择订单点「申请售后」，填写原因并上传凭证，审核通过后按提示寄回，退款原路返回。"
    question.contains("优惠券") || question.contains("券") -> "结算时在「优惠券」一栏选择可用券即可自动抵扣；券的使用门槛和有效期可在「我的-优惠券」中查看。"
    question.contains("人工") -> "正在为您转接人工客服，工作时间 9:00-21:00，高峰期可能需要稍作等待，请留意消息通知。"
    else -> "已收到您的问题，小乐正在努力理解～您可以点击下方常见问题，或换个说法描述，我会尽力帮您解决。"
}

@Composable
fun ChatScreen(onBack: () -> Unit) {
    // The state list is remembered for the life of this composition, so the history is lost when
    // the screen leaves composition.
    val messages = remember { mutableStateListOf(ChatMsg(ChatRole.BOT, WELCOME)) }
    var input by remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Whitespace-only input is dropped without adding anything. The user message is added at once,
    // and the bot reply is added later from a coroutine, so the reply always lands after the
    // question.
    val send: (String) -> Unit = { raw ->
        val text = raw.trim()
        if (text.isNotEmpty()) {
            messages.add(ChatMsg(ChatRole.USER, text))
            scope.launch { messages.add(ChatMsg(ChatRole.BOT, botReplyFor(text))) }
        }
    }

    // Keying on size restarts the effect on every add, so the scroll target follows the newest
    // message. For example, the welcome message plus a question plus a reply gives size 3, so the
    // list scrolls to index 2. If the key changes in the middle of an animation, the older scroll
    // is cancelled.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }

    Column(Modifier.fillMaxSize().background(PageBackground)) {
        ChatTopBar(onBack)

        // The weight makes the list take all the height left between the top bar and the bottom
        // controls.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth().background(PageBackground),
            state = listState,
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The index is ignored, and no item keys are given, so items are identified by
            // position.
            itemsIndexed(messages) { _, msg -> MessageBubble(msg) }
        }

        // Chips call send directly and leave the typed draft in the input field alone.
        QuickReplyRow(onReply = send)
        // The field is cleared after every press, even when send ignored a blank entry.
        ChatInputBar(value = input, onValueChange = { input = it }, onSend = { send(input); input = "" })
    }
}

@Composable
private fun ChatTopBar(onBack: () -> Unit) {
    // The white background is drawn before statusBarsPadding, so it also fills the area behind the
    // status bar.
    Column(Modifier.fillMaxWidth().background(NeutralWhite).statusBarsPadding()) {
        Box(Modifier.fillMaxWidth().height(44.dp), contentAlignment = Alignment.Center) {
            // It is aligned to the start edge inside the centered Box, so the title block stays
            // centered on the screen whatever the chevron's width.
            BackChevron(
                onBack = onBack,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp),
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "悦享商城客服",
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(6.dp).clip(CircleShape).background(SuccessGreen))
                    Spacer(Modifier.width(4.dp))
                    Text("在线 · 平均10秒响应", color = TextMuted, fontSize = 10.sp)
                }
            }
        }
        // A 1dp box serves as the divider under the bar.
        Box(Modifier.fillMaxWidth().height(1.dp).background(DividerColor))
    }
}

@Composable
internal fun MessageBubble(msg: ChatMsg) {
    val isUser = msg.role == ChatRole.USER
    // The corner arguments go top-start, top-end, bottom-end, bottom-start. A user bubble gets a
    // 4dp bottom-end corner, a bot bubble gets a 4dp bottom-start corner, and each points toward
    // its own side.
    val shape = if (isUser) RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp)
    else RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The limit is measured inside the list's 14dp content padding. On a 360dp screen,
        // maxWidth is 332dp, so a bubble is at most about 252dp wide.
        val maxBubble = maxWidth * 0.76f
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The shadow is drawn before the clip so it stays outside the rounded shape. The
            // padding comes last so the text sits inside the colored area.
            Box(
                modifier = Modifier
                    .widthIn(max = maxBubble)
                    .shadow(1.dp, shape)
                    .clip(shape)
                    .background(if (isUser) BrandPrimary else NeutralWhite)
                    .padding(horizontal = 13.dp, vertical = 10.dp),
            ) {
                Text(
                    text = msg.text,
                    color = if (isUser) NeutralWhite else TextPrimary,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}

@Composable
private fun QuickReplyRow(onReply: (String) -> Unit) {
    // The padding comes after horizontalScroll, so it belongs to the scrolled content and scrolls
    // away with the chips.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(PageBackground)
            .horizontalScroll(rememberScrollState())
            .padding(start = 12.dp, end = 12.dp, top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        QUICK_REPLIES.forEach { q ->
            val shape = RoundedCornerShape(15.dp)
            // The clip comes before clickable, so the click ripple stays within the rounded chip.
            // The padding comes after, so the whole chip, padding included, can be tapped.
            Box(
                modifier = Modifier
                    .clip(shape)
                    .background(NeutralWhite)
                    .border(1.dp, BorderInput, shape)
                    .clickable { onReply(q) }
                    .padding(horizontal = 13.dp, vertical = 6.dp),
            ) {
                Text(q, color = BrandPrimary, fontSize = 12.sp)
            }
        }
    }
}

@Composable
private fun ChatInputBar(value: String, onValueChange: (String) -> Unit, onSend: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(NeutralWhite)) {
        Box(Modifier.fillMaxWidth().height(1.dp).background(BorderCard))
        // imePadding lifts the row above the keyboard while it is open, and navigationBarsPadding
        // keeps it clear of the system navigation bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .navigationBarsPadding()
                .padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                singleLine = true,
                textStyle = TextStyle(color = TextPrimary, fontSize = 13.sp),
                cursorBrush = SolidColor(BrandPrimary),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(38.dp)
                            .clip(RoundedCornerShape(19.dp))
                            .background(InputBackground)
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The hint is shown only while the value is empty. It is drawn before
                        // inner(), so the cursor sits on top of it.
                        if (value.isEmpty()) Text("请描述您的问题", color = TextPlaceholder, fontSize = 13.sp)
                        inner()
                    }
                },
            )
            // The clickable is applied before the padding, so the 18dp side padding is also part
            // of the tappable area.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(19.dp))
                    .background(MallBrushes.primaryButton)
                    .height(38.dp)
                    .clickable(onClick = onSend)
                    .padding(horizontal = 18.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("发送", color = NeutralWhite, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
