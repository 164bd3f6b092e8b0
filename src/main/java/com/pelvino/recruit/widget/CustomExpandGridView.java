/*
 * A grid that reports the height of all its rows, so a surrounding scroll view scrolls it instead
 * of the grid scrolling on its own.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的GridView, 可放在ScrollView中
 */
public class CustomExpandGridView extends GridView {

    public CustomExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold its mode, so the size is shifted right by 2 to
        // fit. AT_MOST with that size lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
