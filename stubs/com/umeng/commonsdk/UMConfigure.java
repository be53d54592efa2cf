// Stand-in for Umeng analytics setup (com.umeng.umsdk:common): sends nothing off the machine;
// calls only write to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) {
            Log.i(TAG, "preInit channel=" + channel);
        }
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i(TAG, "init channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
