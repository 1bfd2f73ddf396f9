/*
 * Keeps one shared, ordered record of activity class names. Callers use it to ask how many screens
 * are open, whether the main tab screen is among them, and whether the start screen is on top.
 * Names go in through add and come out through remove. Every query reads the same static list, so
 * the answers are only right if those two calls are paired.
 */
package com.talrotor.forum.util;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.activity.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistory {

    private static ActivityHistory instance = new ActivityHistory();
    /**
     * Static, so every caller sees the same list, and the last element is treated as the top.
     * ArrayList.remove drops only the first matching entry.
     */
    private static List<String> activityNames = new ArrayList<>();

    public static ActivityHistory getInstance() {
        return instance;
    }

    public void add(String name) {
        activityNames.add(name);
    }

    public void remove(String name) {
        activityNames.remove(name);
    }

    /**
     * Returns true when more than one name is recorded, or when the only name is the main tab
     * class. A single start-screen entry or an empty list gives false.
     */
    public boolean needsMainTab() {
        if (activityNames.size() > 1) {
            return true;
        } else {
            for (String name : activityNames) {
                if (name.equals(MainTabActivity.class.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containsMainTab() {

        if (activityNames.size() > 0) {
            for (String name : activityNames) {
                if (name.equals(MainTabActivity.class.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public int size() {
        return activityNames.size();
    }

    public boolean isTopStartActivity() {
        return activityNames.size() > 0 && activityNames.get(activityNames.size() - 1).equals(StartActivity.class.getName());
    }

    /**
     * Subtracts one when the start screen class appears anywhere in the list, and only one even if
     * it appears twice; e.g. start, start, main gives 2.
     */
    public int getSizeWithoutStart() {

        boolean hasStartActivity = false;
        for (String name : activityNames) {
            if (name.equals(StartActivity.class.getName())) {
                hasStartActivity = true;
                break;
            }
        }

        if (hasStartActivity) {
            return activityNames.size() - 1;
        } else {
            return activityNames.size();
        }
    }
}
