/**
 * Stand-in for Alipay's PayTask (not served): no payment service is reachable, so every payment
 * ends unpaid, as when the user cancels: payV2 answers resultStatus "6001" with an empty result.
 */
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Context context) {
    }

    /** Answers at once with the "user cancelled" status; nothing is paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
