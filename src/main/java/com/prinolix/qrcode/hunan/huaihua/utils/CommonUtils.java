/*
 * Stateless static helpers. They map card-type codes to display names, turn a Uri into a file
 * path, and test whether any app handles the alipays URI scheme. They also load images with Glide,
 * skipping activities that are finishing or destroyed. loadPicNoCache builds cache-free options
 * and passes them to loadByGlideAndOptions, which calls isContextAvailable before starting Glide.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CommonUtils {

    /**
     * Throws so the class cannot be instantiated, even by reflection.
     */
    private CommonUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    public static boolean isStudentCard(String cardType) {
        // TextUtils.equals treats two nulls as equal, and the constant is never null, so a null
        // cardType gives false rather than throwing.
        return TextUtils.equals("STUDENT", cardType);
    }

    /**
     * Maps each code that PopSelectCardType sets to its Chinese card name. Null and unknown codes
     * fall through to the student name, so getCardName("STAFF") gives 员工卡 while getCardName("X")
     * gives 学生卡.
     */
    public static String getCardName(String cardType) {
        if (TextUtils.equals(cardType, "STUDENT")) {
            return "学生卡";
        } else if (TextUtils.equals(cardType, "DISCOUNT")) {
            return "优惠卡";
        } else if (TextUtils.equals(cardType, "FAMILY")) {
            return "家属卡";
        } else if (TextUtils.equals(cardType, "LOVE")) {
            return "爱心卡";
        } else if (TextUtils.equals(cardType, "OLD")) {
            return "老年卡";
        } else if (TextUtils.equals(cardType, "STAFF")) {
            return "员工卡";
        } else if (TextUtils.equals(cardType, "TEACHER")) {
            return "教师卡";
        }
        return "学生卡";
    }

    @Nullable
    public static String getRealFilePath(@NonNull final Context context, @Nullable final Uri uri) {
        String data = null;
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme or with the file scheme yields its path unchanged. A content Uri is
        // queried for the MediaStore DATA column, and any other scheme leaves data null.
        final String scheme = uri.getScheme();
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // The query may return null. An empty cursor or a missing DATA column also leaves data
            // null.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public static boolean isAliPayInstalled(Context context) {
        // Returns true when some installed activity resolves a VIEW intent for this URI. Nothing
        // is launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * 当 Activity 状态为正常状态的时候才会调用 Glide 加载图片
     */
    private static boolean isContextAvailable(final Context context) {
        // Only Activity contexts are checked; any other context passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        }
        return true;
    }


    /**
     * 无缓存加载图片
     *
     */
    public static void loadPicNoCache(final Context context, final Object source, final ImageView iv) {
        loadByGlideAndOptions(context, source, new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE), iv);
    }

    /**
     * 加载图片
     *
     * @param context  上下文
     * @param source   图片来源（url、uri、file、资源id、二进制数组等等）
     * @param imageView 显示图片的 View
     */
    public static void loadByGlideAndOptions(@NonNull final Context context,
                                             @Nullable final Object source,
                                             @Nullable final RequestOptions requestOptions,
                                             @NonNull final ImageView imageView) {
        // Returns silently for an unusable activity, leaving the ImageView as it was.
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(source)
                .apply(requestOptions)
                .into(imageView);
    }
}
