package com.pelvino.recruit.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, so that the app can close them all at once.
 */
public class AcitivityManager {
    /**
     * Created on first call and then shared for the whole process.
     */
    private static AcitivityManager sInstance;
    private final List<Activity> activities = new ArrayList<>();

    public static AcitivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new AcitivityManager();
        }
        return sInstance;
    }

    /**
     * Duplicates are not filtered out, and removeActivity drops only the first match.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity; the process and a screen started just before stay.
     */
    public void exitApplication() {
        // Walks a copy, so a removeActivity call made during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
