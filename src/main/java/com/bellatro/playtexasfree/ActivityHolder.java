/*
 * Holds the current Activity by weak reference for static callers; getActivity returns null before
 * setActivity or after collection.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;

import java.lang.ref.WeakReference;

abstract class ActivityHolder {
    private static WeakReference activityRef;

    static Activity getActivity() {
        return activityRef != null ? (Activity) activityRef.get() : null;
    }

    static void setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
    }
}
