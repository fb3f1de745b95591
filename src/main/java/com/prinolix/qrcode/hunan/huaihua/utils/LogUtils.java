/*
 * Static logging helpers; the one-argument e forwards to the two-argument form with a fixed tag.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

public class LogUtils {

    private LogUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void e(String msg) {
        e("HK", msg);
    }

    public static void e(String tag, String msg) {
    }
}
