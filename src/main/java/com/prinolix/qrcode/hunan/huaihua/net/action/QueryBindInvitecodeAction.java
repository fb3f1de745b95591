/*
 * Asks which invite code is bound to a phone by posting phone with the login fields to
 * invitecode/query. The listener gets the raw answer list and reads inviteCode from the data at
 * index 2.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询已绑定的邀请码：data.inviteCode, empty when none is bound.
 */
public class QueryBindInvitecodeAction extends BaseAction {
    private final Inter_QueryBindInvitecode inter;

    public QueryBindInvitecodeAction(Activity activity, Inter_QueryBindInvitecode inter) {
        super(activity);
        this.inter = inter;
    }

    public void sendAction(String phone) {
        // loginParams returns a new map each time, so adding phone here changes no other request.
        Map<String, String> params = loginParams();
        params.put("phone", phone);
        post("invitecode/query", params);
    }

    @Override
    protected void onSucces(ArrayList<String> list) {
        inter.onQueryBindInvitecodeSucces(list);
    }

    @Override
    protected void onFaild(String message) {
        inter.onQueryBindInvitecodeFaild(message);
    }

    public interface Inter_QueryBindInvitecode {
        void onQueryBindInvitecodeSucces(ArrayList<String> list);

        void onQueryBindInvitecodeFaild(String message);
    }
}
