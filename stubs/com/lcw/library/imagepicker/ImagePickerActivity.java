// Stand-in for the lcw image picker library (not served here): lists the device's images (MediaStore, newest
// first) in a grid drawn through the configured ImageLoader. With a max count of 1 a tap returns at once;
// otherwise taps toggle a choice (framed in blue) and "确定" returns them. Back returns RESULT_CANCELED.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

    private static final int COLOR_SELECTED = 0xFF1E88E5;

    private int mMaxCount;
    private final ArrayList<String> mImagePaths = new ArrayList<>();
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        mMaxCount = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_COUNT, 1);
        loadImagePaths();

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mImagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImagePickerActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(6, 6, 6, 6);
                }
                String path = mImagePaths.get(position);
                imageView.setBackgroundColor(mSelectedPaths.contains(path) ? COLOR_SELECTED : 0);
                ImagePicker.getInstance().getImageLoader().loadImage(imageView, path);
                return imageView;
            }
        };

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImagePaths.get(position));
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // 单选时点一下就返回，不用确定按钮
        if (mMaxCount > 1) {
            Button sureButton = new Button(this);
            sureButton.setText("确定");
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedPaths.isEmpty()) {
                        Toast.makeText(ImagePickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        finishWith(mSelectedPaths);
                    }
                }
            });
            layout.addView(sureButton);
        }
        setContentView(layout);
    }

    /**
     * 手机里的图片路径，最新的在前
     */
    private void loadImagePaths() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mImagePaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void onImageClick(String path) {
        if (mMaxCount == 1) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            finishWith(paths);
        } else if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
            mAdapter.notifyDataSetChanged();
        } else if (mSelectedPaths.size() < mMaxCount) {
            mSelectedPaths.add(path);
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths);
        setResult(RESULT_OK, intent);
        finish();
    }
}
