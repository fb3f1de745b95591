package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for UnionPay's pay SDK, a pay service that is not here: it opens the stand-in pay
 * screen for a result, which answers cancelled to the caller's onActivityResult.
 */
public final class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        // spId, sysProvider and mode are ignored here, unlike UnionPay's SDK.
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }
}
