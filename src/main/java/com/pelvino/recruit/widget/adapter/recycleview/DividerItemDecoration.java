/*
 * Adds no behaviour: the context and orientation go straight to the support library
 * DividerItemDecoration.
 */
package com.pelvino.recruit.widget.adapter.recycleview;

import android.content.Context;

/**
 * 列表分割线, 取主题的 android:listDivider; orientation 1 为竖直列表(行间横线)
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
