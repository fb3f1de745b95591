/*
 * Wires the two buttons to IntentUtils navigation. Each time the view is initialised, it reads the
 * stored login flag and opens the login screen when that flag is false.
 */
package com.prinolix.qrcode.hunan.huaihua.activity;

import android.widget.Button;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.parent.NormalTitleActivity;
import com.prinolix.qrcode.hunan.huaihua.utils.IntentUtils;

/**
 * The launcher: card review home with the year check and the review records. Without a login,
 * login opens first.
 */
public class ActivityCareful extends NormalTitleActivity {
    private Button btn_year_check;
    private Button btn_records;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_careful);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        btn_year_check = findViewById(R.id.btn_year_check);
        btn_records = findViewById(R.id.btn_records);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aty_carefulparent_title));
        btn_year_check.setOnClickListener(v -> IntentUtils.toActivityYearCheck(this));
        btn_records.setOnClickListener(v -> IntentUtils.toActivityCardCarefulrecords(this));
        // Only the stored flag is checked, not the token. The buttons are already wired before the
        // login screen is opened over this one.
        if (!sharePreferenceLogin.getLoginStatus()) {
            IntentUtils.toActivityLogin(this);
        }
    }
}
