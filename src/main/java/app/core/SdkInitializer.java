/*
 * Initialises the video editor SDK once per process and stores whether that worked in
 * AppReviewConfig.enabled. Only the context given on the first call is used.
 */
package app.core;

import android.content.Context;

import androidx.annotation.MainThread;

import com.lansosdk.videoeditor.LanSoEditor;

public class SdkInitializer {
    private static SdkInitializer instance;

    private SdkInitializer(Context context) {
        AppReviewConfig.enabled = LanSoEditor.initSDK(context, null);
    }

    @MainThread
    public static SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
        }
        return instance;
    }
}
