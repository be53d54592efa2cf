package com.drarinex.base.app;

import android.app.Application;
import android.content.Context;

import app.lifecycle.ForegroundTracker;
import callback.ActivityStateListener;

/**
 * Base of the app's Application. It keeps the context that MainApplication.attachBaseContext
 * stores, so code without a context of its own can reach resources and services.
 */
public class BaseApplication extends Application {
    /**
     * Set by MainApplication.attachBaseContext before anything else runs.
     */
    public static Context appContext;

    /**
     * This is a release build: debug-only paths stay off.
     */
    private static final boolean DEBUG = false;

    /**
     * Whether output-name panels show the file extension by default. A detail page's conf flag
     * overrides it.
     */
    private static boolean showFileType = false;

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugBuild() {
        return DEBUG;
    }

    public static boolean isShowFileType() {
        return showFileType;
    }

    /**
     * Tells the listener when the app comes to the foreground (first activity started) and goes
     * to the background (last started activity stopped).
     */
    public void registerAppStateListener(ActivityStateListener listener) {
        ForegroundTracker.register(this, listener);
    }
}
