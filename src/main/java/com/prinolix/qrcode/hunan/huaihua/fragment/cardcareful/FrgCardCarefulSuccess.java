/*
 * Final screen of the card flow: it inflates the frg_cloudrechargecard_success layout, the same
 * one FrgCloudRechargeCardSuccess uses, and wires its one button to close the host. The host is
 * cast to ParentActivity, so it must extend that class.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.parent.ParentActivity;

public class FrgCardCarefulSuccess extends Fragment {

    private Button btn_submit_success;
    private View content;

    private Context context;
    private String title;
    private ParentActivity activity;

    private void bindView() {
        btn_submit_success = content.findViewById(R.id.btn_submit_success);
    }

    private void initView() {
        btn_submit_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host ends the whole flow instead of going back to an earlier
                // fragment.
                activity.finish();
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_success, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.content = view;
        context = getContext();
        activity = (ParentActivity) getActivity();

        bindView();
        initView();
    }
}
