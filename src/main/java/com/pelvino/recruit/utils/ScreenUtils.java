/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.pelvino.recruit.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
