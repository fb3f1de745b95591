package c.d.a.a;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image picker library's builder (not served; shrunk names as the app calls
 * them). It starts PickerActivity for a result that holds the chosen path under "selectItems".
 * This stand-in has no camera or video: the flags b, c, d, a(boolean) and the count are taken
 * and one tapped image is returned.
 */
public class a_2 {
    static ImageLoader loader;

    public static a_2 a() {
        return new a_2();
    }

    public a_2 b(boolean showCamera) {
        return this;
    }

    public a_2 c(boolean showImage) {
        return this;
    }

    public a_2 d(boolean showVideo) {
        return this;
    }

    public a_2 a(boolean singleType) {
        return this;
    }

    public a_2 a(int maxCount) {
        return this;
    }

    public a_2 a(ImageLoader imageLoader) {
        loader = imageLoader;
        return this;
    }

    public void a(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), requestCode);
    }
}
