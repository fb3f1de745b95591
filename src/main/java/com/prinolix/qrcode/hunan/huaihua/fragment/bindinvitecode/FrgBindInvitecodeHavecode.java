/*
 * Shows an invite code that is already bound, read-only, and lets the user close the screen.
 * onViewCreated stores the view and the host, then bindView looks up the widgets before initView
 * fills them, so that order must hold. The host must be a ParentActivity, or the cast fails.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.bindinvitecode;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.parent.ParentActivity;

public class FrgBindInvitecodeHavecode extends Fragment {

    private View content;
    private Context context;
    private ParentActivity activity;

    private VerificationCodeEditText et_invitecode;
    private Button btn_submit;

    private void bindView() {
        et_invitecode = content.findViewById(R.id.et_invitecode);
        btn_submit = content.findViewById(R.id.btn_submit);
    }

    private void initView() {
        // The fragment must be created with an arguments bundle; without one, getArguments()
        // returns null and this line throws. The "CARDNO" value is what the field shows.
        String invitecode = getArguments().getString("CARDNO");
        // Disabling the field and removing its focus stops the shown code from being edited or
        // typed into.
        et_invitecode.setEnabled(false);
        et_invitecode.setFocusable(false);
        et_invitecode.setText(invitecode);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit binds nothing here; it only closes the host activity.
                activity.finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_bindinvitecode_havecode,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        context = getContext();
        activity = (ParentActivity)getActivity();

        bindView();
        initView();
    }
}
