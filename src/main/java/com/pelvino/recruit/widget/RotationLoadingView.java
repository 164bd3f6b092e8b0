package com.pelvino.recruit.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的加载圆弧; 只在附加到窗口时旋转, 每次显示时重新开始
 */
public class RotationLoadingView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mSize;
    private ObjectAnimator mAnimator;

    public RotationLoadingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Default size is 48 dp, e.g. 144 px at density 3.
        mSize = (int) (48 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFFF8A00);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 48 dp unless the parent demands an exact size or allows less.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is centred, so it turns in place even when the view is larger than the arc.
        float half = (mSize - mPaint.getStrokeWidth()) / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by half the stroke so the stroke stays inside mSize: 144 px with a 12 px stroke
        // gives a 132 px square.
        mRect.set(cx - half, cy - half, cx + half, cy + half);
        // Sweeps 270 degrees clockwise from the 3 o'clock position.
        canvas.drawArc(mRect, 0, 270, false, mPaint);
    }

    public void startRotationAnimation() {
        // Before the view is shown the start is left to onAttachedToWindow, so a dialog that is
        // built but never shown runs no animation.
        if (getWindowToken() == null) {
            return;
        }
        // Created once and reused, so repeated starts do not stack animators.
        if (mAnimator == null) {
            // Turns the whole view about its pivot, which is its centre unless changed.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        // On a running animator this restarts the turn from 0 degrees.
        mAnimator.start();
    }

    public void stopRotationAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A dialog that is shown again re-attaches this view, so the spin restarts after a stop.
        startRotationAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the endless animator does not keep running for a view off
        // screen.
        stopRotationAnimation();
        super.onDetachedFromWindow();
    }
}
