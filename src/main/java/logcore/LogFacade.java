package logcore;

import android.util.Log;

/**
 * Reports problems of the logging code itself to the platform log.
 */
public final class LogFacade {
    private static final String TAG = "LogFacade";
    private static final LogFacade LOGGER = new LogFacade();

    private LogFacade() {
    }

    public static LogFacade getLogger() {
        return LOGGER;
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }
}
