package app.log;

import q1.f_2;

public class Logger {

    public static void info(String msg) {
        if (isEnabled()) {
            f_2.b(msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            f_2.b(tag + " " + msg);
        }
    }

    public static void error(String tag, String msg) {
        f_2.d(tag + " " + msg);
    }

    public static void warn(String tag, String specifiedPackage) {
        f_2.e(tag);
    }

    /**
     * Always true as written, so info output is never filtered; error, warn and debug do not
     * consult this check.
     */
    private static boolean isEnabled() {
        return true;
    }

    public static void debug(String tag, String configuration) {
        f_2.g(tag + " " + configuration);
    }
}
