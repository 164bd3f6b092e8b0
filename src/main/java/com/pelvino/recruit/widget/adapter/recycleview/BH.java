package com.pelvino.recruit.widget.adapter.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * Describe :BaseViewHolder
 */
public abstract class BH extends RecyclerView.ViewHolder {

    public BH(View view) {
        super(view);
    }
}
