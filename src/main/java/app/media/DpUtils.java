package app.media;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen density of the system resources.
 */
public class DpUtils {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
