/*
 * Static navigation helpers, each starting one fixed activity through an explicit Intent built
 * from the caller's context. No extras or flags are added, so the target screen receives no data
 * from the caller and has to load anything it needs itself.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.content.Context;
import android.content.Intent;

import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCardCarefulrecords;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityCareful;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityLogin;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;

public class IntentUtils {

    /**
     * Throws so the class cannot be instantiated, even by reflection.
     */
    private IntentUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void toActivityLogin(Context context) {
        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    public static void toActivityCareful(Context context) {
        context.startActivity(new Intent(context, ActivityCareful.class));
    }

    public static void toActivityYearCheck(Context context) {
        context.startActivity(new Intent(context, ActivityYearCheck.class));
    }

    public static void toActivityCardCarefulrecords(Context context) {
        context.startActivity(new Intent(context, ActivityCardCarefulrecords.class));
    }
}
