/*
 * Binds an invite code to a phone by posting phone, bindType and inviteCode with the login fields
 * to invitecode/bind. Every answer, whatever its respCode, goes on to Inter_BindInvitecode.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 绑定邀请码 to the phone.
 */
public class BindInvitecodeAction extends BaseAction {
    private final Inter_BindInvitecode inter;

    public BindInvitecodeAction(Activity activity, Inter_BindInvitecode inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String phone, String bindType, String inviteCode) {
        // Every value must be non-null, because Retrofit refuses a null entry in a field map.
        Map<String, String> params = loginParams();
        params.put("phone", phone);
        params.put("bindType", bindType);
        params.put("inviteCode", inviteCode);
        post("invitecode/bind", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        inter.onBindInvitecodeSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onBindInvitecodeFaild(message);
    }

    public interface Inter_BindInvitecode {
        void onBindInvitecodeSucces(ArrayList<String> list);

        void onBindInvitecodeFaild(String message);
    }
}
