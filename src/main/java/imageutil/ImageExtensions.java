package imageutil;

import java.util.Locale;

/**
 * File-name checks for image types.
 */
public final class ImageExtensions {
    private ImageExtensions() {
    }

    /**
     * True when the name or path ends in ".webp", in any letter case; false for null.
     */
    public static boolean isWebpPath(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".webp");
    }
}
