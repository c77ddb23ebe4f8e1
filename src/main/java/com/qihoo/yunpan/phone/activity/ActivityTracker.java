/*
 * Process-wide singleton that remembers one current ActivityBase through a soft reference, so the
 * tracker does not stop the garbage collector from reclaiming it under memory pressure.
 * setActivity replaces the remembered activity. getActivity returns it, or null after it is
 * cleared or collected.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class ActivityTracker {
    private static ActivityTracker instance;
    private SoftReference<ActivityBase> activityRef;

    private ActivityTracker() {
        // Singleton doesn't require a public constructor
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setActivity(ActivityBase activity) {
        activityRef = new SoftReference<ActivityBase>(activity);
    }

    public void onActivityStarted(ActivityBase activity) {

    }

    public void clearActivity(final ActivityBase activity) {
        if (activityRef != null) {
            ActivityBase refrancedActivity = activityRef.get();
            // The identity check keeps a newer activity's registration from being wiped when an
            // older activity clears itself.
            if (activity == refrancedActivity) {
                activityRef = null;
            }
        }
    }
}
