/*
 * One shared stack of activities in push order; the top is the most recently pushed one still
 * present, and finishAllActivities finishes each activity that is not already finishing and then
 * empties the stack.
 */
package com.quadefen.base.view;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, pushed by the base activities in onCreate and popped in onDestroy.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public int getActivityCount() {
        return activities.size();
    }

    public void finishAllActivities() {
        // Iterates over a copy, so the loop is unaffected if the stack changes while activities
        // are being finished.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
