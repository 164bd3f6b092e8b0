/*
 * Keeps a list of items for an AdapterView and turns each one into a row: subclasses build a fresh
 * row in newView and fill it in bindView. Each mutating method changes the backing list and then
 * calls notifyDataSetChanged so the attached view redraws. getView builds a row only when no
 * recycled view is offered, but binds the item every time, so bindView must set every field it
 * relies on.
 */
package com.pelvino.recruit.uipersonal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mDataSource;

    public BaseListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataSource = new ArrayList<T>();
    }


    protected abstract View newView(LayoutInflater inflater, T data, int position);

    protected abstract void bindView(View view, T data, int position);

    public void addData(T data) {
        mDataSource.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, T data){
        mDataSource.add(position, data);
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    public void resetList(List<T> newList) {
        mDataSource.clear();
        addList(newList);
    }


    public void emptyList() {
        mDataSource.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches by equals and removes only the first match; the view is notified even when nothing
     * was found.
     */
    public void removeDetail(T detail){
        int index = mDataSource.indexOf(detail);
        if(index >=0)
            mDataSource.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the size give null, but a negative one still reaches List.get and
        // throws; with 3 items, getItem(3) is null and getItem(-1) throws.
        return mDataSource != null && mDataSource.size() > position
                ? mDataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after addData(0, x) every later item's id moves up by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mDataSource == null || position >= mDataSource.size()) {
            throw new IndexOutOfBoundsException(
                    "the position must be small then the size but now position = " + position + " but the size is " + (mDataSource == null ? 0 : mDataSource.size()));
        }

        T data = mDataSource.get(position);
        View view;
        if (convertView == null) {
            view = newView(mInflater, data, position);
        } else {
            view = convertView;
        }
        bindView(view, data, position);
        return view;
    }

    /**
     * Returns the live list; changing it directly skips notifyDataSetChanged, so the view is not
     * told.
     */
    public List<T> getDataSource() {
        return mDataSource;
    }
}
