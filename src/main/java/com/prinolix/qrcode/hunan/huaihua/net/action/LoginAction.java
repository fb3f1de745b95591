/*
 * Logs in by posting phone and password to login and hands the raw answer list to Inter_Login.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录：data holds uid and token.
 */
public class LoginAction extends BaseAction {
    private final Inter_Login inter;

    public LoginAction(Activity activity, Inter_Login inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String phone, String password) {
        // A bare map is used rather than loginParams, because login is the call whose answer
        // supplies uid and token, so the stored ones may be empty.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        post("login", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        inter.onLoginSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onLoginFaild(message);
    }

    public interface Inter_Login {
        void onLoginSucces(ArrayList<String> list);

        void onLoginFaild(String message);
    }
}
