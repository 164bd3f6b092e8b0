/*
 * Shows a list of views as swipeable pages in a ViewPager, with a row of round dots on top marking
 * the current page. The constructor builds the pager and the hidden dot row and sends page changes
 * to selectDot. setItemViews then supplies the pages, builds one dot per page and installs an
 * adapter that adds and removes those views directly. The dot row's visibility, gravity and
 * margins are set through their own methods.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A pager over the given views with a row of dots that marks the current page.
 */
public class CustomAutoSildeViewPager extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private ArrayList<View> mItemViews = new ArrayList<>();

    public CustomAutoSildeViewPager(Context context) {
        this(context, null);
    }

    public CustomAutoSildeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // The dots stay hidden until setDotsVisibility shows them.
        mDots.setVisibility(GONE);
        // Added after the pager, so the dots draw on top of it; with no gravity set they sit at
        // the top start corner.
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the filled dot in step with the page, whether swiped or set in code.
                selectDot(position);
            }
        });
    }

    public void setItemViews(ArrayList<View> itemViews) {
        // The caller's list is kept, not copied, and the adapter reads this field on every call.
        mItemViews = itemViews;
        // Old dots are dropped so the dot count always equals the page count.
        mDots.removeAllViews();
        int size = dp(8);
        for (int i = 0; i < itemViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // 4 dp on each side of an 8 dp dot leaves 8 dp between neighbours and 4 dp at each
            // end.
            lp.setMargins(size / 2, 0, size / 2, 0);
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItemViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view is added as is, so it must not already have a parent;
                // ViewGroup.addView throws otherwise.
                container.addView(mItemViews.get(position));
                // Returning the view itself as the page key lets isViewFromObject compare by
                // identity.
                return mItemViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager does not fire onPageSelected for its first page, so the dots are coloured
        // here.
        selectDot(mPager.getCurrentItem());
    }

    public void setDotsVisibility(int visibility) {
        mDots.setVisibility(visibility);
    }

    public void setDotsGravity(int gravity) {
        ((LayoutParams) mDots.getLayoutParams()).gravity = gravity;
        mDots.requestLayout();
    }

    /**
     * The gaps around the row of dots, in dp.
     */
    public void setDotsMargins(int left, int top, int right, int bottom) {
        ((LayoutParams) mDots.getLayoutParams()).setMargins(dp(left), dp(top), dp(right), dp(bottom));
        mDots.requestLayout();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are white at alpha 0x80, about half.
            // Each dot gets a 1 px gray outline.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dot.setStroke(1, Color.GRAY);
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Converts dp to px and truncates, e.g. 8 dp at density 1.5 gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
