/*
 * Process-wide registry of open screens: addActivity records each one, and finishAllActivity
 * closes those still alive and empties the list. Both methods lock the same instance, so they
 * never interleave.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every screen registers here in onCreate. Nothing unregisters, so screens are held weakly and
 * dropped once collected.
 */
public class AppManager {

    private static final AppManager appManager = new AppManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public synchronized void addActivity(Activity activity) {
        // Drops entries whose screen has been collected before adding, so the list does not fill
        // with dead references.
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) it.remove();
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Skips screens already finishing, so a screen registered twice is finished once.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
