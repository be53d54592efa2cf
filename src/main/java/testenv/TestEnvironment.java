/*
 * Fixed stub: it always reports a non-test build, and configureTestMode does nothing.
 */
package testenv;

import android.app.Activity;

public class TestEnvironment {
    public static boolean isTestBuild() {
        return false;
    }
    public static void configureTestMode(Activity activity) {}
}
