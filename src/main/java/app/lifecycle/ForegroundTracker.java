/*
 * Reports when the app as a whole enters or leaves the foreground by counting started activities
 * in lifecycle callbacks registered on the Application. The start that lifts the count from zero
 * sets foregroundState to 0 and calls onAppForeground. The stop that brings the count back to zero
 * sets it to 1 and calls onAppBackground. NoOpActivityCallbacks supplies empty bodies for the
 * other callbacks, so only start and stop are overridden.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import callback.ActivityStateListener;

public class ForegroundTracker {
    /**
     * 0 means foreground and 1 means background; it is static, so every registration writes the
     * same field.
     */
    private static int foregroundState;

    public static void register(Application application, ActivityStateListener listener) {
        application.registerActivityLifecycleCallbacks(new ForegroundTracker.NoOpActivityCallbacks() {
            // Each register call creates its own counter, so two registrations each notify their
            // own listener.
            private int startedCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                if (this.startedCount == 0) {
                    ForegroundTracker.foregroundState = 0;
                    listener.onAppForeground();
                }

                ++this.startedCount;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrement first, so the stop of the last visible activity is the one that sees
                // zero.
                --this.startedCount;
                if (this.startedCount == 0) {
                    ForegroundTracker.foregroundState = 1;
                    listener.onAppBackground();
                }

            }
        });
    }

    private abstract static class NoOpActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        private NoOpActivityCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
