/*
 * Keeps one process-wide list of activities so that all of them can be finished together.
 */
package com.obveria.jmyx.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities, so that exit can close them all. */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so the single remove in finishActivity is enough.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy because finishActivity removes from the live list, which would
        // otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }
}
