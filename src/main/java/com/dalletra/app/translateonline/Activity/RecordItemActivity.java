/*
 * Shows one saved translation record and its creation time, looked up in Bmob by the objectId
 * passed in the starting Intent. initView must run before initData, because the query callback
 * writes into the views that initView binds. The back image finishes the screen.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.List;

/**
 * 翻译记录详情：显示一条记录的内容和保存时间
 */
public class RecordItemActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RecordItemActivity";

    private ImageView mBackImageView = null;
    private TextView mRecordContentTextView = null;
    private TextView mRecordTimeTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_item);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mRecordContentTextView = findViewById(R.id.record_content_textView);
        mRecordTimeTextView = findViewById(R.id.record_time_textView);
    }

    private void initData() {
        String recordId = getIntent().getStringExtra(Constants.TRANSLATE_RECORD_ITEM_ID);
        // The filter is on objectId, so the callback only reads the first match.
        BmobQuery<WXUserRecord> query = new BmobQuery<WXUserRecord>();
        query.addWhereEqualTo("objectId", recordId);
        query.findObjects(new FindListener<WXUserRecord>() {
            @Override
            public void done(List<WXUserRecord> list, BmobException e) {
                // A query error and an empty result both lead to the same not-found toast, so a
                // failed request is reported as a missing record. The text views then keep
                // whatever the layout gave them.
                if (e == null && list.size() > 0) {
                    mRecordContentTextView.setText(list.get(0).getResultContent());
                    // getCreatedAt gives the server creation time as a string, which is shown as
                    // is.
                    mRecordTimeTextView.setText(list.get(0).getCreatedAt());
                } else {
                    Toast.makeText(RecordItemActivity.this, "记录不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
        }
    }
}
