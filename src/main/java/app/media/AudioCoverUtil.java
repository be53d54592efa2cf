package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Cover art of audio files: which containers can carry one (mp3, m4a, flac), reading the embedded
 * picture, and preparing a picked image as a JPEG cover.
 */
public class AudioCoverUtil {
    private static final String[] SUPPORTED_TYPES = {"mp3", "m4a", "flac"};
    private static final int MAX_EXPORT_SIZE = 1024;

    /** The cover-capable suffixes with their dot, e.g. ".mp3" (a new array on every call). */
    public static String[] getSupportedExtensions() {
        String[] extensions = new String[SUPPORTED_TYPES.length];
        for (int i = 0; i < SUPPORTED_TYPES.length; i++) {
            extensions[i] = "." + SUPPORTED_TYPES[i];
        }
        return extensions;
    }

    /** type is an extension with or without its dot, in any case. */
    public static boolean isSupportedExtension(String type) {
        String t = normalize(type);
        for (String supported : SUPPORTED_TYPES) {
            if (supported.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /** "." + the lower-case type when supported, else ".m4a". */
    public static String getSupportedExtension(String type) {
        return isSupportedExtension(type) ? "." + normalize(type) : ".m4a";
    }

    /**
     * Whether the path names a cover-capable audio container, by its extension. The file need not
     * exist yet (callers check output paths too).
     */
    public static boolean isHeifHeader(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && dot > path.lastIndexOf('/') && isSupportedExtension(path.substring(dot + 1));
    }

    /**
     * The embedded cover of the audio file, scaled down so its longer side is at most about
     * maxSize, or null when the file has none.
     */
    public static Bitmap getCoverBitmap(String path, int maxSize) {
        byte[] data = readEmbeddedPicture(path);
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Whether coverPath is an image that decodes. */
    public static boolean isCoverAvailable(Context context, String coverPath) {
        if (TextUtils.isEmpty(coverPath) || !new File(coverPath).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(coverPath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Writes coverPath as an upright JPEG of at most MAX_EXPORT_SIZE pixels a side into the cache
     * directory and returns its path, or null when the image cannot be read or written. The
     * caller deletes the file when done.
     */
    public static String exportCoverImage(Context context, String coverPath) {
        if (context == null || !isCoverAvailable(context, coverPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(coverPath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_EXPORT_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(coverPath, options);
        if (bitmap == null) {
            return null;
        }
        MediaInfoReader.MediaSize size = MediaInfoReader.getInstance().getMediaSize(coverPath);
        if (size != null && size.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(size.rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File out = new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                out.delete();
                return null;
            }
        } catch (Exception e) {
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String normalize(String type) {
        if (type == null) {
            return "";
        }
        String t = type.trim().toLowerCase(Locale.US);
        return t.startsWith(".") ? t.substring(1) : t;
    }

    private static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        if (maxSize <= 0) {
            return sample;
        }
        while (Math.max(width, height) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture bytes from MediaMetadataRetriever; when it gives none, the attached picture
     * stream is copied out with the ffmpeg-based VideoEditor.
     */
    private static byte[] readEmbeddedPicture(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null && picture.length > 0) {
                return picture;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        File out = null;
        try {
            out = File.createTempFile("embedded_cover", ".img");
            int ret = new VideoEditor().executeVideoEditor(new String[]{
                    "-i", path, "-an", "-map", "0:v:0", "-c:v", "copy", "-frames:v", "1",
                    "-f", "image2", "-y", out.getAbsolutePath()});
            if (ret != 0 || out.length() == 0) {
                return null;
            }
            try (RandomAccessFile file = new RandomAccessFile(out, "r")) {
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                return data;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                out.delete();
            }
        }
    }
}
