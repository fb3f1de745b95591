/*
 * Checks a bus card against its owner by posting name, idCard and busCard with the login fields to
 * card/check, and splits answers by respCode before they reach the listener.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 校验公交卡：the card number must belong to the owner name and ID number. Only answer 01 reaches
 * onCheckCardSucces; any other reaches onCheckCardFaild with its message.
 */
public class CheckUserCardAction extends BaseAction {
    private final Inter_queryqruserinfo inter;

    public CheckUserCardAction(Activity activity, Inter_queryqruserinfo inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String name, String idCard, String busCard) {
        Map<String, String> params = loginParams();
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("busCard", busCard);
        post("card/check", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        // The constant comes first, so a null respCode takes the failure path. Any other code, 99
        // included, arrives as its respMsg alone, so ParentActivity.checkAllUpadate is never
        // reached from here.
        if ("01".equals(list.get(0))) {
            inter.onCheckCardSucces(list);
        } else {
            inter.onCheckCardFaild(list.get(1));
        }
    }

    @Override
    protected void onFaild(String message) {
        inter.onCheckCardFaild(message);
    }

    public interface Inter_queryqruserinfo {
        void onCheckCardSucces(ArrayList<String> list);

        void onCheckCardFaild(String message);
    }
}
