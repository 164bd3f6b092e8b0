/*
 * A ViewPager whose swipe paging can be switched off with setSlideEnable, while setCurrentItem
 * still changes pages.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager, 禁止后只能通过 setCurrentItem 切换页面
 */
public class CustomViewPager extends ViewPager {

    private boolean isSlideEnable = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.isSlideEnable = slideEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, false is returned without asking ViewPager, so no drag is intercepted
        // and the children still get the touches.
        return isSlideEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlideEnable && super.onTouchEvent(ev);
    }
}
