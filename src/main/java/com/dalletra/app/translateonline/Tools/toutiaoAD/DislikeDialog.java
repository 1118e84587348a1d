/*
 * Shows an ad's filter words in a ListView dialog and hands the chosen FilterWord to an
 * OnDislikeItemClick before dismissing itself. The constructor builds the list, and
 * setOnDislikeItemClick has to be called before the user taps a row.
 */
package com.dalletra.app.translateonline.Tools.toutiaoAD;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的"不感兴趣"弹窗：列出广告的过滤词，点中一个就回调并关闭
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        setTitle("不感兴趣的原因");
        // names keeps the order of words, so a row's position indexes straight back into words.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener field is read at click time, so it may be set after construction.
                mOnDislikeItemClick.onItemClick(words.get(position));
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
