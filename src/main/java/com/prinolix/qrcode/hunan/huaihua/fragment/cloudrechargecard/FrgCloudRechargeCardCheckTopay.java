/*
 * Collects a name, an ID card number and a bus card number, checks them locally, then sends them
 * to CheckUserCardAction for server checking. The values stay in fields between the click and the
 * callback. On success they are saved into the host ActivityCloudRechargeCard and the host
 * switches to its pay step; on failure the host shows the returned message. Progress is shown
 * before the request and closed in both callbacks.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.cloudrechargecard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.CheckUserCardAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;

import java.util.ArrayList;

public class FrgCloudRechargeCardCheckTopay extends Fragment implements CheckUserCardAction.Inter_queryqruserinfo {
    private Button btn_submit;
    private View content;
    private ActivityCloudRechargeCard activity;
    /**
     * Last values read from the inputs at submit. onCheckCardSucces saves these fields, not
     * whatever the inputs hold when the response arrives.
     */
    private String name;
    private String idCard;
    private String busCard;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private EditText etName;
    private EditText etIdCard;
    private EditText etBusCard;
    private Context context;


    private void bindView() {
        btn_submit = content.findViewById(R.id.btn_submit);
        etName = content.findViewById(R.id.et_name);
        etIdCard = content.findViewById(R.id.et_id_card);
        etBusCard = content.findViewById(R.id.et_bus_card);
    }

    /**
     * Checks stop at the first failing field, each with its own toast. The ID needs at least 16
     * characters: 17 characters pass, 15 are rejected. The bus card only has to be non-empty, and
     * nothing is trimmed, so a single space passes.
     */
    private void initSubmit() {
        btn_submit.setOnClickListener((View view) -> {
            name = etName.getText().toString();
            idCard = etIdCard.getText().toString();
            busCard = etBusCard.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_pleaseinput_name));
                return;
            }
            if (TextUtils.isEmpty(idCard) || idCard.length() < 16) {
                ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_pleaseinput_id_card));
                return;
            }
            if (TextUtils.isEmpty(busCard)) {
                ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_pleaseinput));
                return;
            }
            requestForCheckPayUnity();
        });
    }



    private void initView() {
        initSubmit();
    }


    private void requestForCheckPayUnity() {
        activity.showCloudRechargeCardProgress();
        CheckUserCardAction checkUserCardAction = new CheckUserCardAction(activity, this);
        // The server checks the values read at the click; they reach the activity through
        // saveMessage after success.
        checkUserCardAction.sendAction(name, idCard, busCard);
    }

    @Override
    public void onCheckCardSucces(ArrayList<String> paramList) {
        ToastUtils.showToast(activity,getString(R.string.cloudrecharge_toast_cloud_check_success));
        // Saved before showTopay, so the host already holds the checked values when it switches to
        // the pay step.
        activity.saveMessage(name, idCard, busCard);
        activity.dissmissCloudRechargeCardProgress();
        activity.showTopay();
    }

    @Override
    public void onCheckCardFaild(String retString) {
        activity.dissmissCloudRechargeCardProgress();
        // The failure text from the action is shown unchanged.
        activity.showExceptionAlertDialog(retString);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecheckcard_topay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.content = view;
        context = getContext();
        activity = (ActivityCloudRechargeCard) getActivity();
        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        bindView();
        initView();
    }

}
