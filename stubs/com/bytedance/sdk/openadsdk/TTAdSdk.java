// Stand-in for the not-served ByteDance Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): no ads are served off the machine; loaders answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Reports on the main thread, as the SDK does: success once init has been called (from then
     * on the SDK counts as ready), else failure.
     */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    ready = false;
                    if (callback != null) {
                        callback.fail(4000, "TTAdSdk.init was not called");
                    }
                    return;
                }
                ready = true;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
