// Stand-in for Bugly crash reporting (com.tencent.bugly:crashreport): reports nothing off the
// machine; init only writes to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug
                + " channel=" + strategy.appChannel + " version=" + strategy.appVersion);
    }

    /**
     * Details attached to every report.
     */
    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            this.appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            this.appVersion = version;
            return this;
        }
    }
}
