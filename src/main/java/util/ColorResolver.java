package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Turns colour resource ids into colour values for the context's theme.
 */
public class ColorResolver {

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
