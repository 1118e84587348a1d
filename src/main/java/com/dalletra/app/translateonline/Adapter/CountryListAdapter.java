/*
 * Binds a list of CountryItem objects to rows that show a country name and a flag image. Row views
 * are reused through a ViewHolder stored in each view's tag. The adapter keeps a reference to the
 * caller's list rather than a copy, so later changes to that list are what the next getView sees.
 */
package com.dalletra.app.translateonline.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletra.app.translateonline.Module.CountryItem;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 国家列表数据适配器
 */
public class CountryListAdapter extends BaseAdapter {
    private Context    mContext        = null;
    /**
     * Null until the constructor runs; if the caller passes null, getCount throws on the first
     * size call.
     */
    private ArrayList<CountryItem> mCountryItemItemLists = null;

    public CountryListAdapter(Context context, ArrayList<CountryItem> countryItemItemLists){
        this.mContext = context;
        this.mCountryItemItemLists = countryItemItemLists;
    }
    @Override
    public int getCount() {
        return mCountryItemItemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryItemItemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position at or past the list size skips binding and returns convertView as given,
        // which may be null.
        if(!mCountryItemItemLists.isEmpty() && mCountryItemItemLists.size() > position){
            CountryItem     countryItem = mCountryItemItemLists.get(position);
            ViewHolder       viewHolder = null;

            // A fresh row is inflated with no parent. Recycled rows reuse the holder saved in
            // their tag, so findViewById runs only once per row view.
            if(convertView == null) {
                convertView = View.inflate(this.mContext, R.layout.country_list_item_layout, null);
                viewHolder = new ViewHolder();

                viewHolder.countryIv = convertView.findViewById(R.id.country_imageView);
                viewHolder.countryname = convertView.findViewById(R.id.country_name_textView);
                convertView.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.countryname.setText(countryItem.getCountryName());
            // Rows whose flag name is empty get no image request, and a recycled row's flag is cleared.
            if(!TextUtils.isEmpty(countryItem.getCountryFlag())){
                // The flag name is resolved to an image through Tools.getBitmapByName and resized
                // to 40 by 30 pixels. The default flag is the placeholder.
                Picasso.with(this.mContext).load(Tools.getBitmapByName(this.mContext, countryItem.getCountryFlag()))
                        .resize(40, 30).placeholder(Tools.getBitmapByName(this.mContext, "nation_flag_default")).into(viewHolder.countryIv);
            } else {
                Picasso.with(this.mContext).cancelRequest(viewHolder.countryIv);
                viewHolder.countryIv.setImageDrawable(null);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView          countryname;
        ImageView         countryIv;
    }
}
