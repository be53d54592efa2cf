/*
 * Keeps a list of registered activities and can schedule a delayed task on the main handler that
 * finishes each listed activity and then ends the process with System.exit(0). Callers add and
 * remove activities as they come and go; startKillTask arms the timer and stopKillTask cancels it.
 * The list has no locking of its own.
 */
package app.lifecycle;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.log.Logger;
import app.threads.ThreadManager;

public class AutoKillManager {
    private static volatile AutoKillManager instance = null;
    private Runnable killTask = new Runnable() {
        @Override
        public void run() {
            Logger.info("AutoKillManager", " do exit");
            AutoKillManager.this.finishAllActivities();
            System.exit(0);
        }
    };
    private ArrayList<AppCompatActivity> activities = new ArrayList<>();
    /**
     * 7,200,000 ms is two hours; the delay is read each time startKillTask posts the task.
     */
    private static volatile long killDelayMs = 7200000L;

    private AutoKillManager() {
    }

    @MainThread
    public static AutoKillManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (instance == null) {
            synchronized (AutoKillManager.class) {
                if (instance == null) {
                    instance = new AutoKillManager();
                }
            }
        }

        return instance;
    }

    public void addActivity(AppCompatActivity activity) {
        if (activity != null) {
            this.activities.add(activity);
            Logger.info("AutoKillManager", " addActivity success:" + activity.getLocalClassName());
        }

    }

    public void finishAllActivities() {
        for (int i = 0; i < this.activities.size(); ++i) {
            if (this.activities.get(i) != null) {
                this.activities.get(i).finish();
            }
        }

        Logger.info("AutoKillManager", " destoryAllActivity success");
    }

    public void removeActivity(AppCompatActivity activity) {
        if (activity != null) {
            // ArrayList.remove(Object) drops only the first match, so an activity added twice
            // stays listed once.
            this.activities.remove(activity);
            Logger.info("AutoKillManager", " removeActivity success:" + activity.getLocalClassName());
        }

    }

    public void startKillTask() {
        // Each call posts the same Runnable again, so two calls queue two runs; removeCallbacks
        // below drops every pending post of it.
        ThreadManager.getMainHandler().postDelayed(this.killTask, killDelayMs);
        Logger.info("AutoKillManager", " start kill task");
    }

    public void stopKillTask() {
        ThreadManager.getMainHandler().removeCallbacks(this.killTask);
        Logger.info("AutoKillManager", " stop kill task");
    }
}
