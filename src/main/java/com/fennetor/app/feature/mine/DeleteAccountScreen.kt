/*
 * Renders the account-deletion page and runs a two-step confirmation before asking the view model
 * to delete the account. DeleteAccountRoute collects the view model's uiState and its one-shot
 * events, and keeps a local dialog step for the confirmations. DeleteAccountScreen takes no state
 * of its own: it draws the notices, the agreement toggle and the submit button from uiState.agreed
 * and uiState.submitting, and reports taps through callbacks. A submit tap only opens the first
 * dialog once the agreement is ticked. deleteAccount is called only from the second dialog's
 * confirm button.
 */
package com.fennetor.app.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary

/**
 * The notices are shown in list order with 1-based numbers, so a new entry here appears on screen
 * with the next number.
 */
private val NOTICES = listOf(
    "注销后，账号的昵称、头像、手机号等个人信息将被清除，且无法恢复。",
    "账号内的钱包余额、优惠券等权益将一并作废，请先使用或处理完毕。",
    "已产生的订单与支付记录依法保留，用于售后与对账，不再与你的身份信息关联。",
    "注销后可使用同一手机号重新注册，但将是一个全新的账号。",
)

@Composable
fun DeleteAccountRoute(
    onBack: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: DeleteAccountViewModel = hiltViewModel(),
) {
    // This state is collected with lifecycle awareness and drives both the agreed flag and the
    // submitting flag used below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // 0 = 无对话框；1 = 第一次确认；2 = 第二次确认
    var dialogStep by remember { mutableIntStateOf(0) }

    // Keyed on the view model, so the collector starts once per view model instance and keeps
    // running while the route is in composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is DeleteAccountEvent.Toast ->
                    Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                // A fixed toast is shown before onDeleted is invoked, using the context captured
                // above.
                DeleteAccountEvent.Deleted -> {
                    Toast.makeText(context, "账号已注销", Toast.LENGTH_SHORT).show()
                    onDeleted()
                }
            }
        }
    }

    // onSubmit reads the latest uiState.agreed at tap time, so it cannot open a dialog while the
    // notices are unaccepted.
    DeleteAccountScreen(
        uiState = uiState,
        onBack = onBack,
        onToggleAgreed = viewModel::toggleAgreed,
        onSubmit = {
            if (!uiState.agreed) {
                Toast.makeText(context, "请先阅读并同意注销须知", Toast.LENGTH_SHORT).show()
            } else {
                // Setting the step to 1 makes the when block below show the first confirmation
                // dialog on the next recomposition.
                dialogStep = 1
            }
        },
    )

    // Step 1 confirming moves to step 2, and dismissing either dialog returns to 0. Step 0, or any
    // other value, shows no dialog.
    when (dialogStep) {
        1 -> ConfirmDialog(
            title = "确认注销账号？",
            message = "注销后个人信息将被清除且无法恢复。",
            confirmText = "继续注销",
            onConfirm = { dialogStep = 2 },
            onDismiss = { dialogStep = 0 },
        )
        // The step is reset to 0 before deleteAccount is called, so the dialog closes and the
        // button's submitting state is what remains visible.
        2 -> ConfirmDialog(
            title = "最后确认",
            message = "账号注销后不可撤销，钱包余额与优惠券将一并作废。确定要注销吗？",
            confirmText = "确认注销",
            onConfirm = {
                dialogStep = 0
                viewModel.deleteAccount()
            },
            onDismiss = { dialogStep = 0 },
        )
    }
}

@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // onDismissRequest shares onDismiss, so tapping outside the dialog or pressing back cancels
    // exactly like the "再想想" button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The confirm label uses PriceRed, the same colour as the submit button, to mark
                // it as the destructive choice.
                Text(confirmText, color = PriceRed)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("再想想") } },
    )
}

@Composable
fun DeleteAccountScreen(
    uiState: DeleteAccountUiState,
    onBack: () -> Unit,
    onToggleAgreed: () -> Unit,
    onSubmit: () -> Unit,
) {
    // The outer column holds a fixed header bar above a scrollable body.
    Column(Modifier.fillMaxSize().background(PageBackground)) {
        // statusBarsPadding comes before height, so the bar's 44dp content area sits below the
        // status bar inset rather than sharing space with it.
        Box(
            Modifier
                .fillMaxWidth()
                .background(NeutralWhite)
                .statusBarsPadding()
                .height(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            BackChevron(onBack, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
            Text("注销账号", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

        // Padding is applied after verticalScroll, so the 14dp inset scrolls with the content.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(NeutralWhite)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text("注销须知", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // The number comes from index + 1, so the first entry reads "1. " followed by the
                // notice text.
                NOTICES.forEachIndexed { index, notice ->
                    Text(
                        "${index + 1}. $notice",
                        color = TextSecondary,
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                    )
                }
            }

            // The whole row is the touch target. It only reports the tap, and the new agreed value
            // comes back through uiState.
            Row(
                Modifier
                    .padding(start = 4.dp, top = 16.dp)
                    .clickable(onClick = onToggleAgreed),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When agreed, this 16dp circle is filled with BrandPrimary and shows a white
                // check. Otherwise it is white with a RadioOff border.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(if (uiState.agreed) BrandPrimary else NeutralWhite)
                        .border(1.5.dp, if (uiState.agreed) BrandPrimary else RadioOff, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    if (uiState.agreed) {
                        Icon(
                            Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(11.dp),
                            tint = NeutralWhite,
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
                Text("我已阅读并同意上述注销须知", color = TextMuted, fontSize = 12.sp)
            }

            // Dimming to 0.5 alpha does not disable the button, so a tap without agreement still
            // reaches onSubmit and shows the toast. Clicks are disabled only while submitting,
            // which blocks repeated requests.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(50.dp)
                    .alpha(if (uiState.agreed) 1f else 0.5f)
                    .clip(RoundedCornerShape(25.dp))
                    .background(PriceRed)
                    .clickable(enabled = !uiState.submitting, onClick = onSubmit),
                contentAlignment = Alignment.Center,
            ) {
                // While submitting, a 22dp white spinner replaces the label.
                if (uiState.submitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = NeutralWhite,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        "注销账号",
                        color = NeutralWhite,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
