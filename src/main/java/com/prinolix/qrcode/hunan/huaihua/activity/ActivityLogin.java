/*
 * Chains two requests behind one progress indicator: the login, then, on code "01", the pay
 * parameter load. The indicator is dismissed only when the chain ends or fails. Other screens rely
 * on what this screen stores: the login phone in sharePreferenceLogin and the raw pay parameter
 * JSON in sharePreferenceParam.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.LoadQrcodeParamAction;
import com.prinolix.qrcode.hunan.huaihua.net.action.LoginAction;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Login with phone and password. On success the login is stored, the pay parameters are fetched
 * and stored, and the screen closes.
 */
public class ActivityLogin extends NormalTitleActivity implements LoginAction.Inter_Login, LoadQrcodeParamAction.Inter_LoadQrcodeParam {
    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;
    /**
     * Captured at click time and read in onLoginSucces, so the phone saved is the one that was
     * sent, even if the field is edited meanwhile.
     */
    private String phone;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_login_title));
        btn_login.setOnClickListener(v -> {
            phone = et_phone.getText().toString();
            String password = et_password.getText().toString();
            // Only emptiness is checked; no phone or password format is enforced before sending.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(this, getString(R.string.aty_login_input));
                return;
            }
            showProgress();
            new LoginAction(this, this).sendAction(phone, password);
        });
    }

    @Override
    public void onLoginSucces(ArrayList<String> list) {
        try {
            if (list.get(0).equals("01")) {
                JSONObject data = new JSONObject(list.get(2));
                // getString throws when uid or token is missing. The catch then dismisses the
                // progress and shows the dialog, and nothing is saved.
                sharePreferenceLogin.saveLogin(phone, data.getString("uid"), data.getString("token"));
                // The progress stays up here; the parameter load's callbacks dismiss it.
                new LoadQrcodeParamAction(this, this).sendAction();
            } else {
                dissmissProgress();
                checkAllUpadate(list.get(0), list);
            }
        } catch (JSONException e) {
            dissmissProgress();
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onLoginFaild(String message) {
        dissmissProgress();
        showExceptionAlertDialog(message);
    }

    @Override
    public void onLoadQrcodeParamSucces(ArrayList<String> list) {
        dissmissProgress();
        if (list.get(0).equals("01")) {
            // The body is stored as raw JSON and parsed later by its readers. The screen finishes
            // only after storing it, so if the load fails, the login is saved but the screen stays
            // open.
            sharePreferenceParam.setParamInfos(list.get(2));
            finish();
        } else {
            checkAllUpadate(list.get(0), list);
        }
    }

    @Override
    public void onLoadQrcodeParamFaild(String message) {
        dissmissProgress();
        showExceptionAlertDialog(message);
    }
}
