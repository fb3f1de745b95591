/*
 * Wraps a private preferences file named param that holds one string under paramInfos, so the
 * screen that saves the pay parameters and the screens that read them share one copy.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay parameters (JSON read by LoadQrcodeParamBean) that ActivityLogin fetches and stores.
 */
public class SharePreferenceParam {
    private final SharedPreferences preferences;

    public SharePreferenceParam(Context context) {
        preferences = context.getSharedPreferences("param", Context.MODE_PRIVATE);
    }

    /**
     * Returns the empty string when nothing has been stored yet, so a caller can run string checks
     * such as contains without a null test.
     */
    public String getParamInfos() {
        return preferences.getString("paramInfos", "");
    }

    /**
     * apply writes to disk in the background, but the new value is visible at once to the next
     * getParamInfos on any instance.
     */
    public void setParamInfos(String paramInfos) {
        preferences.edit().putString("paramInfos", paramInfos).apply();
    }
}
