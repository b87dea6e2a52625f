/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, served as an AAR, but its pay
 * needs the Alipay app or Alipay's own servers, neither of which can be had here). A plain billing
 * stand-in: every payment answers unpaid (resultStatus 4000) unless a test sets sPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Tests only: true makes payments answer paid (9000). */
    public static boolean sPaid;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real one; answers resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", sPaid ? "" : "订单未支付");
        return result;
    }
}
