/*
 * Lets the single child of a ScrollView be dragged past the top or bottom edge and eased back on
 * release. dispatchTouchEvent works as a small state machine: ACTION_DOWN records the start point
 * and which edges are reached, ACTION_MOVE shifts the child by half the pull and consumes the
 * event, and ACTION_UP or ACTION_CANCEL animates the child home. originalRect, refreshed on every
 * layout, is the home position these steps share.
 */
package com.pelvino.recruit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的ScrollView: 滚到顶部或底部后继续拖动, 内容跟随移动, 松手后弹回
 */
public class ReboundScrollView extends ScrollView {

    private static final float MOVE_FACTOR = 0.5f; // 拖动距离与内容移动距离之比
    private static final int ANIM_TIME = 300;

    private View contentView;
    private Rect originalRect = new Rect();
    private float startY;
    private boolean canPullDown, canPullUp, isMoved;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is moved; with no child the view behaves as a plain ScrollView.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                canPullDown = getScrollY() == 0;
                // True at the bottom or when the content fits: content 1000, view 600 and scrollY
                // 400 give 1000 <= 1000.
                canPullUp = contentView.getHeight() <= getHeight() + getScrollY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // 动画从当前位置回到原位
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop() - originalRect.top, 0);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canPullDown && !canPullUp) {
                    // The edge is reached during the drag: the pull is counted from here.
                    startY = ev.getY();
                    canPullDown = getScrollY() == 0;
                    canPullUp = contentView.getHeight() <= getHeight() + getScrollY();
                    break;
                }
                int deltaY = (int) (ev.getY() - startY);
                if ((canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)) {
                    // A pull of 80 px moves the content 40 px. Returning true keeps ScrollView
                    // from scrolling during the pull; a drag away from the edge falls through and
                    // scrolls normally.
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
