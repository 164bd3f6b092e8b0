/*
 * Converts between pixels and density-independent or scale-independent units using the display
 * metrics of the application resources.
 */
package com.pelvino.recruit.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.pelvino.recruit.base.BaseAppUtil;

/**
 * 尺寸工具类
 */
public class DimenUtils {
    /**
     * Looked up once when the class initialises and reused by every conversion.
     */
    private static Resources sResource = BaseAppUtil.getResources();

    public static int pxToDp(float pxValue) {
        final float scale = sResource.getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 31 px at density
        // 2.0 gives 15.5 + 0.5 = 16.0, returned as 16.
        return (int) (pxValue / scale + 0.5f);
    }


    public static int dpToPx(int dpValue) {
        // applyDimension multiplies by density and the cast truncates without rounding, e.g. 5 dp
        // at density 1.5 gives 7.5, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, sResource.getDisplayMetrics());
    }

    public static int pxToSp(float pxValue) {
        final float fontScale = sResource.getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font-size setting, so results differ from
        // pxToDp when fonts are scaled.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spToPx(float spValue) {
        final float fontScale = sResource.getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
