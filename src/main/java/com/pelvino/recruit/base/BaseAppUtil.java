package com.pelvino.recruit.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context for helpers that are not handed one.
 */
public class BaseAppUtil {
    private static Context sContext;

    private BaseAppUtil() {
    }

    /**
     * Must run before getAppContext or getResources. Until then sContext is null and getResources
     * throws.
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }
}
