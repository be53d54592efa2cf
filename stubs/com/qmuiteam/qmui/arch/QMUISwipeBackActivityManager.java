// Stand-in for the not-served QMUI arch module (com.qmuiteam:arch): QMUISwipeBackActivityManager.
// The real one tracks the activity stack for the swipe-back gesture, which the stand-in does not
// provide, so init only keeps the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
