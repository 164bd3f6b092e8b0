/*
 * Stand-in for com.jude.rollviewpager.hintview.IconHintView (the library is not served by any
 * registry): a row of dots, the current page drawn with focusResId, the others with normalResId.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconHintView extends LinearLayout {
    private int mFocusResId;
    private int mNormalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        mFocusResId = focusResId;
        mNormalResId = normalResId;
        setOrientation(HORIZONTAL);
    }

    /** 一个圆点对应一页, 只有一页时不显示 */
    public void setCount(int count) {
        removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = margin;
            addView(dot, lp);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
    }

    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == current ? mFocusResId : mNormalResId);
        }
    }
}
