/*
 * Glide image loader for the picker library that loads the raw path string. Its requests are
 * scoped to the ImageView's context, so they follow that screen's lifecycle; only clearing memory
 * uses the Bmob application context.
 */
package com.dalletra.app.translateonline.Adapter;

import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.dalletra.app.translateonline.R;

public class GlideImageLoader implements ImageLoader {
    /**
     * Centre crop, RGB_565 decoding, and the logo as both placeholder and error image.
     */
    private RequestOptions mOptions           = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.logo_64).error(R.drawable.logo_64);

    private RequestOptions mPreOptions = new RequestOptions().skipMemoryCache(true).error(R.drawable.logo_64);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(mOptions).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(mPreOptions).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(Bmob.getApplicationContext()).clearMemory();
    }
}
