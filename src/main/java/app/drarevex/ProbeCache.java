package app.drarevex;

import android.text.TextUtils;
import android.util.LruCache;

import com.vincent.filepicker.filter.entity.ImageFile;

/**
 * Process-wide result cache holding up to 1024 entries, evicting the least recently used first.
 */
public final class ProbeCache {
    private static final LruCache<String, ImageType> CACHE = new LruCache<>(1024);

    /**
     * Key is the first non-empty of getContentUri(), getPath() and getId(), followed by getSize() and getDate(), joined by "|". It
     * is empty only for a null file, which callers treat as uncacheable.
     */
    public static String keyOf(ImageFile file) {
        if (file == null) {
            return "";
        }
        String source;
        if (!TextUtils.isEmpty(file.getContentUri())) {
            source = file.getContentUri();
        } else {
            source = file.getPath();
        }
        if (TextUtils.isEmpty(source)) {
            source = String.valueOf(file.getId());
        }
        return source + "|" + file.getSize() + "|" + file.getDate();
    }

    public static ImageType getCached(ImageFile file) {
        String key = keyOf(file);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (CACHE) {
            return CACHE.get(key);
        }
    }

    /**
     * Every outcome is stored, FAILED and UNKNOWN included, so the same key is not probed again
     * until it is evicted.
     */
    static void store(ImageFile file, ImageType type) {
        String key = keyOf(file);
        if (TextUtils.isEmpty(key) || type == null) {
            return;
        }
        synchronized (CACHE) {
            CACHE.put(key, type);
        }
    }
}
