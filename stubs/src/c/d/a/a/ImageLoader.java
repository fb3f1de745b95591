package c.d.a.a;

import android.widget.ImageView;

/**
 * Stand-in for the image picker library's loader type (not served): shows one image file.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
