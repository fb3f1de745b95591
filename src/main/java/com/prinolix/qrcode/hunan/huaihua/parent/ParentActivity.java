/*
 * Base of the screens. onCreate creates the login and pay-parameter stores that BaseAction and the
 * screens read, and the other methods show and hide dialogs on this activity. Permission answers
 * go on to PermissionUtils, and checkAllUpadate is where a screen sends an answer list whose code
 * it did not handle.
 */
package com.prinolix.qrcode.hunan.huaihua.parent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.IntentUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.PermissionUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.SharePreferenceLogin;
import com.prinolix.qrcode.hunan.huaihua.utils.SharePreferenceParam;

import java.util.ArrayList;

/**
 * Base of every screen: the stored login and pay parameters, the progress dialog, the alert
 * dialogs and the handling of answer codes that the caller does not handle itself.
 */
public class ParentActivity extends FragmentActivity {
    /**
     * 服务器应答码：登录已失效
     */
    public static final String CODE_LOGIN_INVALID = "99";

    /**
     * Null until onCreate runs. BaseAction.loginParams reads it, so actions must be sent after
     * that.
     */
    public SharePreferenceLogin sharePreferenceLogin;
    public SharePreferenceParam sharePreferenceParam;
    /**
     * Created on the first showProgress and then reused, so repeated shows display a single
     * dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is forwarded; PermissionUtils ignores codes other than its own.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.app_loading));
            // Not cancelable, so the back key cannot hide it; only dissmissProgress does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dissmissProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public boolean progressIsShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showExceptionAlertDialog() {
        showExceptionAlertDialog(getString(R.string.app_error));
    }

    public void showExceptionAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.app_ok, null).show();
    }

    /**
     * The alert for a refused permission, with a way to the app's settings page.
     */
    public void showExceptionAlertDialogForPermission(String message) {
        // The package Uri names this app, so the settings screen opens on this app's own details
        // page.
        new AlertDialog.Builder(this).setMessage(message).setNegativeButton(R.string.app_ok, null)
                .setPositiveButton(R.string.app_setting, (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                .show();
    }

    /**
     * For an answer code that the caller does not handle: list is [respCode, respMsg, data]. A
     * login that is no longer valid is cleared and login opens; any other code shows respMsg.
     */
    public void checkAllUpadate(String code, ArrayList<String> list) {
        // Only 99 clears the login. Every other code, 01 included if passed here, is shown in an
        // alert with respMsg. list needs at least two entries, and the three-entry list from
        // BaseAction always has them.
        if (CODE_LOGIN_INVALID.equals(code)) {
            // clear empties the whole store, so getLoginStatus turns false and uid and token read
            // as empty strings.
            sharePreferenceLogin.clear();
            ToastUtils.showToast(this, list.get(1));
            IntentUtils.toActivityLogin(this);
        } else {
            showExceptionAlertDialog(list.get(1));
        }
    }
}
