package app.media;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the pixel size and rotation of an image or video file. Images are measured by decoding
 * their bounds only, with the rotation taken from the EXIF orientation; anything that does not
 * decode as an image is read with MediaMetadataRetriever.
 */
public class MediaInfoReader {
    private static MediaInfoReader instance;

    public static synchronized MediaInfoReader getInstance() {
        if (instance == null) {
            instance = new MediaInfoReader();
        }
        return instance;
    }

    /**
     * Stored width and height (before rotation) and the clockwise rotation in degrees (0, 90, 180
     * or 270).
     */
    public static class MediaSize {
        public int width;
        public int height;
        public int rotation;

        @Override
        public String toString() {
            return "MediaSize{width=" + width + ", height=" + height + ", rotation=" + rotation + "}";
        }
    }

    /** Null for an empty path or a file that is neither a readable image nor a video. */
    public MediaSize getMediaSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            MediaSize size = new MediaSize();
            size.width = options.outWidth;
            size.height = options.outHeight;
            size.rotation = readExifRotation(path);
            return size;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                return null;
            }
            MediaSize size = new MediaSize();
            size.width = Integer.parseInt(w);
            size.height = Integer.parseInt(h);
            size.rotation = TextUtils.isEmpty(r) ? 0 : Integer.parseInt(r);
            return size.width > 0 && size.height > 0 ? size : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** True when the file starts with the GIF signature "GIF87a" or "GIF89a". */
    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(header) != 6) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        String signature = new String(header, java.nio.charset.StandardCharsets.US_ASCII);
        return "GIF87a".equals(signature) || "GIF89a".equals(signature);
    }

    private static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
