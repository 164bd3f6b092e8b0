/*
 * Stand-in for com.cjj.MaterialRefreshLayout (the library is not served by any registry): a
 * pull-to-refresh frame around one child. Pulling down at the top past a threshold calls onRefresh,
 * pulling up at the bottom calls onRefreshLoadMore when load-more is on; a spinner shows until
 * finishRefresh / finishRefreshLoadMore.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener mListener;
    private boolean mLoadMore;
    private boolean mRefreshing, mLoadingMore;
    private View mContent;
    private ProgressBar mHeader, mFooter;
    private final int mTouchSlop;
    private final int mHeight; // 触发刷新的拖动距离
    private float mDownY;
    private int mDragDir; // 1 下拉, -1 上拉, 0 无

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        // Plain ProgressBar spinners are shown here instead of the library's material wave header
        // and footer.
        mHeader = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooter = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        int size = mHeight * 2 / 3;
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = (mHeight - size) / 2;
        bar.setVisibility(GONE);
        addView(bar, lp);
        return bar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    /** 自动刷新: 显示刷新状态并回调 onRefresh (post, 调用方此时可能还没初始化完) */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && !mLoadingMore) {
                    startRefresh(true);
                }
            }
        });
    }

    public void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setVisibility(GONE);
            resetContent();
        }
    }

    public void finishRefreshLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            mFooter.setVisibility(GONE);
            resetContent();
        }
    }

    private void resetContent() {
        if (mContent != null) {
            mContent.animate().translationY(0).setDuration(200).start();
        }
    }

    private void startRefresh(boolean down) {
        if (down) {
            mRefreshing = true;
            mHeader.setVisibility(VISIBLE);
        } else {
            mLoadingMore = true;
            mFooter.setVisibility(VISIBLE);
        }
        if (mContent != null) {
            mContent.animate().translationY(down ? mHeight : -mHeight).setDuration(200).start();
        }
        if (mListener != null) {
            if (down) {
                mListener.onRefresh(this);
            } else {
                mListener.onRefreshLoadMore(this);
            }
        }
    }

    /** 内容在顶部时下拉, 或在底部且可加载更多时上拉, 才算拖动 */
    private void checkDrag(float dy) {
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mDragDir = 1;
        } else if (dy < -mTouchSlop && mLoadMore && !mContent.canScrollVertically(1)) {
            mDragDir = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0) {
                    checkDrag(ev.getY() - mDownY);
                }
                if (mDragDir != 0) {
                    // 阻尼拖动, 最多两倍触发距离
                    float offset = (ev.getY() - mDownY) / 2;
                    offset = mDragDir > 0 ? Math.max(0, Math.min(offset, mHeight * 2))
                            : Math.min(0, Math.max(offset, -mHeight * 2));
                    mContent.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir != 0 && Math.abs(mContent.getTranslationY()) >= mHeight) {
                    startRefresh(mDragDir > 0);
                } else {
                    resetContent();
                }
                mDragDir = 0;
                return true;
            default:
                return true;
        }
    }
}
