package app.media;

/**
 * Video frame sizes must be even for the H.264 encoder.
 */
public class VideoSizeUtil {
    /** Rounds down to an even number, so 721 gives 720 and 1 gives 0. */
    public static int align(int size) {
        return size / 2 * 2;
    }
}
