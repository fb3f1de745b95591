/*
 * Sends one query with the stored login phone as soon as the view is set up and keeps a progress
 * indicator up until either callback runs. The reply is an ArrayList whose item 0 is the server
 * code and item 2 the JSON body. Only code "01" is parsed; then a fragment is swapped into
 * fl_content.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode.FrgBindInvitecodeHavecode;
import com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode.FrgBindInvitecodeNotcode;
import com.prinolix.qrcode.hunan.huaihua.net.action.QueryBindInvitecodeAction;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the server for the login phone's bound invite code and shows it (Havecode), or the form
 * that binds one (Notcode).
 */
public class ActivityBindInvitecode extends NormalTitleActivity implements QueryBindInvitecodeAction.Inter_QueryBindInvitecode {

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        // The layout is shared with the cloud recharge screen; its fl_content container is what
        // the result fragment replaces.
        setContentView(R.layout.activity_cloudrechargecard);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_bindinvitecode_title));
        requestQueryBindInvitcode();
    }

    public void showInvitecodePrpgress() {
        showProgress();
    }

    public void dissmissInvitecodeProgress() {
        dissmissProgress();
    }

    public void requestQueryBindInvitcode() {
        showInvitecodePrpgress();
        new QueryBindInvitecodeAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone());
    }

    @Override
    public void onQueryBindInvitecodeSucces(ArrayList<String> list) {
        dissmissInvitecodeProgress();
        // Any code other than "01" goes, with the whole list, to checkAllUpadate, and no fragment
        // is shown.
        if (!list.get(0).equals("01")) {
            checkAllUpadate(list.get(0), list);
            return;
        }
        try {
            // optString yields an empty string when inviteCode is missing, so a body such as {}
            // leads to the bind form rather than an error. Only a body that is not a JSON object
            // at all reaches the catch.
            String invitecode = new JSONObject(list.get(2)).optString("inviteCode");
            Fragment fragment;
            if (TextUtils.isEmpty(invitecode)) {
                fragment = new FrgBindInvitecodeNotcode();
            } else {
                fragment = new FrgBindInvitecodeHavecode();
                Bundle arguments = new Bundle();
                // The Havecode fragment gets the code under the key "CARDNO".
                arguments.putString("CARDNO", invitecode);
                fragment.setArguments(arguments);
            }
            // commitAllowingStateLoss lets the swap go through even if the reply arrives after the
            // activity's state was saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
        } catch (JSONException e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryBindInvitecodeFaild(String message) {
        dissmissInvitecodeProgress();
        showExceptionAlertDialog(message);
    }
}
