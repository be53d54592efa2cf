package util;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window layout parameter helpers.
 */
public class LayoutParamsUtil {

    /**
     * Sets how the window lays out around a display cutout (API 28+; a no-op below).
     */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= 28) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
