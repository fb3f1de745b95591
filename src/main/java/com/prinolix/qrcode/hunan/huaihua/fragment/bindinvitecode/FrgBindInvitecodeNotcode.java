/*
 * Collects a four-character invite code and sends it through BindInvitecodeAction, reporting back
 * to the hosting ActivityBindInvitecode. A submit click checks the code, shows the activity's
 * progress indicator and starts the request. The action then calls one of the two callbacks here:
 * these either hand off to the activity's follow-up query or hide the progress indicator and show
 * an error. onViewCreated casts the host to ActivityBindInvitecode, so no other host works.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityBindInvitecode;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.BindInvitecodeAction;

import java.util.ArrayList;

public class FrgBindInvitecodeNotcode extends Fragment implements View.OnClickListener, BindInvitecodeAction.Inter_BindInvitecode {

    private View content;
    private Context context;
    private ActivityBindInvitecode activity;

    private VerificationCodeEditText et_invitecode;
    private Button btn_submit;

    private void bindView(){
        et_invitecode = content.findViewById(R.id.et_invitecode);
        btn_submit = content.findViewById(R.id.btn_submit);
    }

    private void initView(){
        btn_submit.setOnClickListener(this);
    }

    /**
     * A failed request hides the progress indicator and shows the message the action passed in.
     */
    @Override
    public void onBindInvitecodeFaild(String message) {
        activity.dissmissInvitecodeProgress();
        activity.showExceptionAlertDialog(message);
    }

    /**
     * The first list entry is the return code. Only "01" goes on to the activity's bind query, and
     * the progress indicator stays up for it. Any other code hides the indicator and lets
     * checkAllUpadate handle the code and the whole list.
     */
    @Override
    public void onBindInvitecodeSucces(ArrayList<String> list) {
        try {
            String return_code = list.get(0);
            if (return_code.equals("01")) {//成功
                activity.requestQueryBindInvitcode();
            } else {
                activity.dissmissInvitecodeProgress();
                activity.checkAllUpadate(return_code, list);
            }
        } catch (Exception e) {
            // An empty list (IndexOutOfBoundsException) or a null code ends here with the generic
            // error dialog.
            activity.dissmissInvitecodeProgress();
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:{
                String invitecode = et_invitecode.getText().toString();
                // The code must be exactly four characters: "12" gets the toast, while "1234" is
                // sent.
                if (TextUtils.isEmpty(invitecode)||invitecode.length()!=4){
                    ToastUtils.showToast(context,getString(R.string.bindinvitecode_inputnottrue_promt));
                }else {
                    activity.showInvitecodePrpgress();
                    // Sends the logged-in phone, the fixed "01" value and the code; the results
                    // come back to this fragment's two callbacks.
                    new BindInvitecodeAction(activity,this).sendAction(activity.sharePreferenceLogin.getLoginPhone(),"01",invitecode);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_bindinvitecode_notcode,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        context = getContext();
        activity = (ActivityBindInvitecode)getActivity();

        bindView();
        initView();
    }
}
