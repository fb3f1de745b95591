package com.chinaums.pppay.unify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.pppay.h.c_2;

/**
 * Stand-in for the union-Alipay pay plugin, a pay service that is not here: it pays nothing and
 * answers every request as cancelled, on the main thread.
 */
public final class UnifyPayPlugin {
    public static final String RESULT_CANCEL = "1000";

    private UnifyPayPlugin() {
    }

    public static void sendPayRequest(Activity activity, String payData, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(RESULT_CANCEL, "支付取消"));
    }
}
