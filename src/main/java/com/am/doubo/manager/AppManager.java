package com.am.doubo.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities, oldest first. An activity leaves the stack when it is destroyed
 * (BaseActivity.onDestroy calls finishActivity(this)); before that finishActivity only finishes
 * it, so callers may walk the stack while finishing.
 */
public class AppManager {
    private static final Stack<Activity> sActivityStack = new Stack<>();
    private static final AppManager sInstance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sInstance;
    }

    public static Stack<Activity> getActivityStack() {
        return sActivityStack;
    }

    public void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            sActivityStack.remove(activity);
        } else {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(sActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivityStack)) {
            finishActivity(activity);
        }
    }

    /**
     * Finishes every activity above the newest one of class cls.
     */
    public void returnToActivity(Class<?> cls) {
        List<Activity> activities = new ArrayList<>(sActivityStack);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                break;
            }
            finishActivity(activity);
        }
    }
}
