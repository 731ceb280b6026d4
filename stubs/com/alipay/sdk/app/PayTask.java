// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): a billing stand-in that takes
// no payment. Every order answers unpaid: resultStatus "4000" (payment failed), empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        return answer;
    }
}
