/*
 * Thin front end over LogFileWriter.log: each method maps to an android.util.Log priority and
 * joins tag and message with one space. Only the info overloads check isEnabled, which returns
 * true here.
 */
package app.log;

import android.util.Log;

public class Logger {

    public static void info(String msg) {
        if (isEnabled()) {
            LogFileWriter.log(Log.INFO, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            LogFileWriter.log(Log.INFO, tag + " " + msg);
        }
    }

    public static void error(String tag, String msg) {
        LogFileWriter.log(Log.ERROR, tag + " " + msg);
    }

    public static void warn(String tag, String msg) {
        LogFileWriter.log(Log.WARN, tag + " " + msg);
    }

    private static boolean isEnabled() {
        return true;
    }

    public static void debug(String tag, String configuration) {
        LogFileWriter.log(Log.DEBUG, tag + " " + configuration);
    }
}
