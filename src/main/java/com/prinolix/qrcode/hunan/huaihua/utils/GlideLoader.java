/*
 * Lets the picker draw each image by passing the view's context, the path and a centerCrop option
 * to CommonUtils.loadByGlideAndOptions.
 */
package com.prinolix.qrcode.hunan.huaihua.utils;

import android.widget.ImageView;

import c.d.a.a.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The image picker's loader: thumbnails through Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        CommonUtils.loadByGlideAndOptions(imageView.getContext(), imagePath, new RequestOptions().centerCrop(), imageView);
    }
}
