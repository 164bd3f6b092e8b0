/*
 * Binds a list of strings to tag views, one item per string. Count, items and ids are read
 * straight from the caller's list. getView reuses a recycled view when one is offered and sets its
 * text, so the item layout's root must be a TextView.
 */
package com.pelvino.recruit.uicompany.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvino.recruit.R;

import java.util.List;

/**
 * 搜索历史/热门城市的标签Adapter; 持有调用者的列表(不复制), 列表修改后 notifyDataSetChanged 即可
 */
public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SearchAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list before it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered. Passing parent with false applies
            // its layout params without attaching the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sa_search_adapter_item, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
