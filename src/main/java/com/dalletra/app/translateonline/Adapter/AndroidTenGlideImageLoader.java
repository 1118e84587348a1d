/*
 * Glide image loader for the picker library that turns each image path into a Uri with
 * Tools.getAndroidTenImageContentUri and loads that Uri. All requests use the Bmob application
 * context, so they follow the application's lifecycle rather than the screen that holds the
 * ImageView.
 */
package com.dalletra.app.translateonline.Adapter;

import android.net.Uri;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.Tools;

public class AndroidTenGlideImageLoader implements ImageLoader {
    /**
     * Thumbnail options: centre-cropped and decoded as RGB_565 (2 bytes per pixel instead of 4,
     * with no alpha). The logo shows while loading and again on failure.
     */
    private RequestOptions mOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.logo_64).error(R.drawable.logo_64);

    /**
     * Preview options bypass the memory cache and show the logo only on failure.
     */
    private RequestOptions mPreOptions = new RequestOptions().skipMemoryCache(true).error(R.drawable.logo_64);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // 调用Android 10适配的方法
        Uri uri = Tools.getAndroidTenImageContentUri(Bmob.getApplicationContext(), imagePath);

        Glide.with(Bmob.getApplicationContext()).load(uri).apply(mOptions).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        // 调用Android 10适配的方法
        Uri uri = Tools.getAndroidTenImageContentUri(Bmob.getApplicationContext(), imagePath);

        Glide.with(Bmob.getApplicationContext()).load(uri).apply(mPreOptions).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(Bmob.getApplicationContext()).clearMemory();
    }
}
