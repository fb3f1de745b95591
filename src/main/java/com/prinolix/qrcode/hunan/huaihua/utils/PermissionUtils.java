/*
 * Requests only the permissions not yet granted and reports one outcome to a listener.
 * requestPermissions keeps the listener in a static slot until onRequestPermissionsResult, fed by
 * ParentActivity, takes it out. Only one request can be pending: a second call before the answer
 * replaces the first listener, which then hears nothing.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet. The answer reaches the listener through
 * ParentActivity.onRequestPermissionsResult.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1001;
    private static PermissionListener pendingListener;

    private PermissionUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static void requestPermissions(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already granted, the listener runs at once, inside this call, and
            // no dialog appears.
            listener.granted();
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * An empty answer means the request was broken off, and counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        PermissionListener listener = pendingListener;
        // The slot is cleared before the listener runs, so a listener that asks again can store
        // itself.
        pendingListener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Each result must equal PERMISSION_GRANTED; for example, [GRANTED, DENIED] gives
            // false, and the listener hears denied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.granted();
        } else {
            listener.denied();
        }
    }

    public interface PermissionListener {
        void granted();

        void denied();
    }
}
