package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the embedded cover of an audio file in an ImageView, loading it off the main thread. Each
 * view remembers the request it waits for, so a recycled view ignores a late result for its old
 * file. Loaded covers are kept in a small memory cache. Call on the main thread.
 */
public class CoverImageLoader {

    public interface LoadListener {
        void onLoaded();

        void onFailed();
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** Keys of files that were found to have no cover, so they are not read again. */
    private static final LruCache<String, Boolean> NO_COVER = new LruCache<>(256);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Dims a shown cover so the badge on it stays readable. */
    private static final int COVER_FOREGROUND = 0x33000000;

    /**
     * Shows iconRes at once (with iconScaleType); when the file's type can carry a cover and one
     * loads, it replaces the icon (with coverScaleType), the badge is shown and the foreground
     * layout is dimmed. badge, foreground and listener may be null.
     */
    public static void showCover(Context context, final ImageView imageView, String path, String type,
                                 int iconRes, int size, final ImageView badge, final FrameLayout foreground,
                                 ImageView.ScaleType iconScaleType, final ImageView.ScaleType coverScaleType,
                                 final LoadListener listener) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(iconScaleType);
        imageView.setImageResource(iconRes);
        if (TextUtils.isEmpty(path) || !AudioCoverUtil.isSupportedExtension(type)) {
            clearCoverTag(imageView);
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        loadCoverAsync(imageView, path, size, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                imageView.setScaleType(coverScaleType);
                imageView.setImageBitmap(bitmap);
                if (badge != null) {
                    badge.setVisibility(View.VISIBLE);
                }
                if (foreground != null) {
                    foreground.setForeground(new ColorDrawable(COVER_FOREGROUND));
                }
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /** Forgets the view's pending request, so its result is dropped. */
    public static void clearCoverTag(ImageView imageView) {
        if (imageView != null) {
            PENDING.remove(imageView);
        }
    }

    /**
     * Loads the cover of path (at most about size pixels a side) and hands it to callback on the
     * main thread, unless another request for the view was made or cleared meanwhile.
     */
    public static void loadCoverAsync(final ImageView imageView, final String path, final int size,
                                      final BitmapCallback callback) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        final String key = path + "@" + size + "#" + new java.io.File(path).lastModified();
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            PENDING.remove(imageView);
            if (callback != null) {
                callback.onLoaded(cached);
            }
            return;
        }
        if (NO_COVER.get(key) != null) {
            PENDING.remove(imageView);
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        PENDING.put(imageView, key);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = AudioCoverUtil.getCoverBitmap(path, size);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            CACHE.put(key, bitmap);
                        } else {
                            NO_COVER.put(key, Boolean.TRUE);
                        }
                        if (!key.equals(PENDING.get(imageView))) {
                            return;
                        }
                        PENDING.remove(imageView);
                        if (callback == null) {
                            return;
                        }
                        if (bitmap != null) {
                            callback.onLoaded(bitmap);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }
}
