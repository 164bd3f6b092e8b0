/*
 * Abstract RecyclerView view holder, and the upper bound for the VH type of both ViewHelper
 * interfaces.
 */
package com.pelvino.recruit.widget.adapter.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * Describe :BaseViewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
