/*
 * Tracks activities in one process-wide stack, with the most recently added on top, and can finish
 * them all and end the process.
 */
package com.telrotia.hssdk.ui;

import android.app.Activity;

import java.util.Stack;

/** The stack of live activities, fed by MyActivityLifeCycleCallBack. */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check: adding the same activity twice leaves two entries, and
        // finishActivity removes only the first of them.
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish() for an activity that is already finishing, so a second call does not
            // finish it again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void appExit() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Runs after every stacked activity has been told to finish; killing its own pid ends the
        // process, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
