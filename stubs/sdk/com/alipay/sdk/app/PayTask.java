// Stand-in for Alipay's payment entry (com.alipay.sdk.app.PayTask), called by
// feature/checkout/AlipayPayment.kt. This is billing: the stand-in never pays. payV2 answers unpaid
// (resultStatus 6001, "not paid", with a memo), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付宝不可用，未支付");
        result.put("result", "");
        return result;
    }
}
