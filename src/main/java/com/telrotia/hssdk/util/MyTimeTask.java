/*
 * Process-wide holder for one repeating TimerTask: start schedules it once, and stop cancels both
 * the task and its timer so a later start can begin again.
 */
package com.telrotia.hssdk.util;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimeTask {

    private Timer timer;
    private static MyTimeTask instance = new MyTimeTask();
    private TimerTask task;

    private MyTimeTask() {
        if (timer == null)
            timer = new Timer();
    }

    public static MyTimeTask getInstance() {
        return instance;
    }

    /**
     * A zero period returns early, because Timer.schedule rejects it. While a task is stored,
     * further calls are ignored until stop clears it. The task runs immediately, then every delay
     * milliseconds.
     */
    public void start(long delay, TimerTask task) {
        if (delay == 0)
            return;
        if (this.task != null)
            return;
        this.task = task;
        // Recreates the timer after stop, since a cancelled Timer cannot schedule again.
        if (timer == null)
            timer = new Timer();
        timer.schedule(task, 0, delay);
    }

    public void start(long delay) {
        timer.schedule(task, 0, delay);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }
}
