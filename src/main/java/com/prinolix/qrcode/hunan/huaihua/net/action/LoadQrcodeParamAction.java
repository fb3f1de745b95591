/*
 * Fetches the pay parameters by posting only the login fields to param. The listener gets the raw
 * [respCode, respMsg, data] list and must check the code itself.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 获取支付参数：data is the JSON that LoadQrcodeParamBean reads.
 */
public class LoadQrcodeParamAction extends BaseAction {
    private final Inter_LoadQrcodeParam inter;

    public LoadQrcodeParamAction(Activity activity, Inter_LoadQrcodeParam inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction() {
        post("param", loginParams());
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        // The list goes on unchecked; a respCode of 99 can be handed to
        // ParentActivity.checkAllUpadate, which clears the login.
        inter.onLoadQrcodeParamSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onLoadQrcodeParamFaild(message);
    }

    public interface Inter_LoadQrcodeParam {
        void onLoadQrcodeParamSucces(ArrayList<String> list);

        void onLoadQrcodeParamFaild(String message);
    }
}
