/*
 * Holds live Activity references in a lazily created singleton so that every added activity can be
 * finished with one call. Null activities are ignored by both add and remove.
 */
package com.talrotor.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {


    private List<Activity> activities = new ArrayList<>();
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * Finishes the activities in the order they were added, then empties the list so it no longer
     * holds them.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }
}
