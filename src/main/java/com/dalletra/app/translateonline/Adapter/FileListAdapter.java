/*
 * Binds FileItem entries to rows that show each item's saved content and its save time. A row
 * layout is inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.dalletra.app.translateonline.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletra.app.translateonline.Module.FileItem;
import com.dalletra.app.translateonline.R;

import java.util.ArrayList;

/**
 * 文件列表数据适配器
 */
public class FileListAdapter extends BaseAdapter {
    private Context    mContext        = null;
    /**
     * Holds the caller's list itself, not a copy. It must not be null, since getCount and getItem
     * call it directly.
     */
    private ArrayList<FileItem> mFileItemLists = null;

    public FileListAdapter(Context context, ArrayList<FileItem> fileItemArrayList){
        this.mContext = context;
        this.mFileItemLists = fileItemArrayList;
    }
    @Override
    public int getCount() {
        return mFileItemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileItemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position at or past the list size leaves the row unbound and returns convertView
        // unchanged, possibly null.
        if(!mFileItemLists.isEmpty() && mFileItemLists.size() > position){
            FileItem fileItem = mFileItemLists.get(position);
            ViewHolder viewHolder = null;

            if(convertView == null) {
                convertView = View.inflate(this.mContext, R.layout.file_list_item_layout, null);
                viewHolder = new ViewHolder();

                viewHolder.content = convertView.findViewById(R.id.file_content_textView);
                viewHolder.time = convertView.findViewById(R.id.file_time_textView);
                convertView.setTag(viewHolder);
            } else{
                // Recycled rows carry the holder set when they were created, so both TextViews are
                // looked up only once per row view.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.content.setText(fileItem.getFileContent());
            viewHolder.time.setText(fileItem.getFileSaveTime());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView          content;
        TextView          time;
    }
}
