/*
 * Banner image loader that loads each path's string form with Picasso, fitting it to the ImageView
 * over a background placeholder.
 */
package com.dalletra.app.translateonline.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalletra.app.translateonline.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An empty string skips loading and leaves the view untouched; a null path throws here on
        // toString.
        if( !TextUtils.isEmpty(path.toString())) {
            Picasso.with(context).load(path.toString()).placeholder(context.getResources().getDrawable(R.drawable.ad_pic_bg)).fit().into(imageView);
        }
    }
}
