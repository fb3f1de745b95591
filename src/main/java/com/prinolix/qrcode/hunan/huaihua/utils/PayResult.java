/*
 * Keeps only resultStatus from the map. A null map or a missing key leaves it null, so compare
 * with the constant first.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import java.util.Map;

/**
 * Alipay's answer map; resultStatus 9000 means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
