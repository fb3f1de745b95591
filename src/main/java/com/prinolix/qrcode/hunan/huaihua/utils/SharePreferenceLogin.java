/*
 * Wraps the private preferences file named login. saveLogin writes all four values in one edit,
 * the getters read them with defaults of false and empty strings, and clear removes them all.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login that ActivityLogin stores: status, phone, uid and token.
 */
public class SharePreferenceLogin {
    private final SharedPreferences preferences;

    public SharePreferenceLogin(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean("status", false);
    }

    public String getLoginPhone() {
        return preferences.getString("phone", "");
    }

    public String getUid() {
        return preferences.getString("uid", "");
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void saveLogin(String phone, String uid, String token) {
        // apply writes to disk in the background but updates memory at once, so the getters see
        // the new values straight after.
        preferences.edit().putBoolean("status", true).putString("phone", phone).putString("uid", uid)
                .putString("token", token).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
