/*
 * Stand-in for com.jude.rollviewpager.RollPagerView (the library is not served by any registry): a
 * frame holding a ViewPager that loops through a LoopPagerAdapter and turns the page by itself
 * every few seconds (paused while touched), with a hint view of dots at the bottom.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;

public class RollPagerView extends FrameLayout {
    private static final int PLAY_DELAY = 4000; // 自动翻页间隔(ms)
    private ViewPager mPager;
    private LoopPagerAdapter mAdapter;
    private IconHintView mHintView;
    private int mRealCount; // 真实页数, 由 adapter 通知

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next >= mAdapter.getCount()) {
                next = middle();
            }
            mPager.setCurrentItem(next, true);
            postDelayed(this, PLAY_DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to FrameLayout, and rollviewpager's own attributes such as play delay and
     * hint gravity are ignored, unlike the library, which reads them; the delay is therefore
     * always PLAY_DELAY.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null && mRealCount > 0) {
                    mHintView.setCurrent(position % mRealCount);
                }
            }
        });
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setHintView(IconHintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        hintView.setPadding(pad, pad, pad, pad);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (mRealCount > 0) {
            hintView.setCount(mRealCount);
            hintView.setCurrent(mPager.getCurrentItem() % mRealCount);
        }
    }

    /** 数据变化后(LoopPagerAdapter.notifyDataSetChanged): 回到中间的第一页, 更新圆点, 重新开始轮播 */
    public void onDataSetChanged(int realCount) {
        mRealCount = realCount;
        mPager.setCurrentItem(middle(), false);
        if (mHintView != null) {
            mHintView.setCount(realCount);
            mHintView.setCurrent(0);
        }
        startPlay();
    }

    // 位于中间且对应第一条数据的位置, 左右都能循环滑动
    private int middle() {
        return mRealCount <= 1 ? 0 : mAdapter.getCount() / 2 / mRealCount * mRealCount;
    }

    private void startPlay() {
        removeCallbacks(mPlay);
        if (mRealCount > 1 && getWindowToken() != null) {
            postDelayed(mPlay, PLAY_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlay);
        super.onDetachedFromWindow();
    }
}
