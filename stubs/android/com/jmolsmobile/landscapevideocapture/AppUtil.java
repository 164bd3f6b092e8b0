/*
 * Stand-in for the landscape video capture library's AppUtil (the library is not served by any
 * registry). It keeps the application context for the capture screen.
 */
package com.jmolsmobile.landscapevideocapture;

import android.app.Application;
import android.content.Context;

public class AppUtil {
    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
