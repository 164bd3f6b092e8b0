/*
 * Gates clicks by time, and each listener instance keeps its own last accepted time, so separate
 * buttons are gated separately.
 */
package com.pelvino.recruit.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: 距上次有效点击不足1000ms的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    // Starts one delay back, so the first click always passes.
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Taps at 5000, 5600 and 6000 ms: the second is dropped (600 < 1000) and the third passes
        // (exactly 1000).
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
