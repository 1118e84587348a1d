// Stand-in for the lcw image picker library (not served here): opens ImagePickerActivity, which returns the
// chosen paths as an ArrayList<String> under EXTRA_SELECT_IMAGES with RESULT_OK.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    static final String EXTRA_MAX_COUNT = "maxCount";

    private static ImagePicker sInstance;

    private int mMaxCount = 1;
    private ImageLoader mImageLoader;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, mMaxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
