/*
 * Shows a short toast with the given text. The private constructor throws, so the class is used
 * only through its static method.
 */
package com.prinolix.qrcode.hunan.huaihua.bigtools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
