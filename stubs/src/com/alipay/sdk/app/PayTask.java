package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's pay task, a pay service that is not here: it pays nothing and answers
 * every order as cancelled by the user (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo; Alipay's payV2 runs the payment orderInfo describes.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
