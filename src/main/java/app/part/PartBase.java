/*
 * Base class for a UI "part" that a PartManager owns and drives. The manager calls attach to hand
 * over the host activity, root view and itself. It then forwards activity lifecycle callbacks and
 * the extra hooks (events, results, back press, configuration, data) as no-op overridable methods.
 * Parts talk to each other only through sendEvent, which routes back through the manager.
 */
package app.part;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.drarinex.common.part.IPartHost;

public abstract class PartBase implements Application.ActivityLifecycleCallbacks {

    private volatile boolean active = false;
    private Activity activity;
    private View view;
    private IPartHost host;
    private PartManager handler;
    private Handler mainHandler;

    /**
     * Lazily creates a Handler bound to the main looper, so posted work always runs on the UI
     * thread whichever thread first calls this.
     */
    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void onEvent2(String event, Object data) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onDataReady(Object data) {

    }

    public void onViewAttached(View view) {

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns null until attach has been given a non-null host.
     */
    public Context getContext() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * Requires a prior attach, or handler is null and this throws. The manager broadcasts to every
     * one of its parts, including the sender, and then to its child managers.
     */
    public void sendEvent(String event, Object data) {

        handler.sendEvent(event, data);
    }


    /**
     * The activity and host are replaced only when host is non-null, while handler and view are
     * always overwritten, even with null.
     */
    public void attach(IPartHost host, View view, PartManager handler) {
        if (host != null) {
            this.activity = host.getHostActivity();
            this.host = host;
        }
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Drops every pending Runnable and message on this part's main handler, so nothing queued
        // runs after the activity is gone.
        getHandler().removeCallbacksAndMessages(null);
    }
}
