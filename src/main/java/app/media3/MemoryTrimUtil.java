package app.media3;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees image memory when the system asks the app to trim.
 */
public class MemoryTrimUtil {

    /**
     * Hands the trim level on to Glide, which drops cached bitmaps as far as the level asks.
     */
    public static void trimGlideMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }
}
