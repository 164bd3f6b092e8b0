/*
 * A RecyclerView adapter that inflates one of the given layouts per view type into a
 * HelperViewHolder. It hands each row's holder, position and list item to HelperBindData.
 */
package com.pelvino.recruit.widget.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView通用Adapter: 持有调用者的列表(不复制), 调用者修改列表后 notifyDataSetChanged 即可
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<HelperViewHolder> {

    protected Context mContext;
    private List<T> mList;
    private int[] mLayoutIds;

    /**
     * 单一布局时 viewType 为0, 使用第一个布局
     */
    public RecycleViewAdapter(List<T> data, Context context, int... layoutIds) {
        this.mList = data;
        this.mContext = context;
        this.mLayoutIds = layoutIds;
    }

    @Override
    public HelperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layoutIds, so at least one id is needed. A subclass that returns other
        // view types from getItemViewType needs a layout at each index it returns.
        return new HelperViewHolder(LayoutInflater.from(mContext).inflate(mLayoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(HelperViewHolder holder, int position) {
        HelperBindData(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 绑定数据
     */
    protected abstract void HelperBindData(HelperViewHolder viewHolder, int position, T item);
}
