/*
 * Runs WebP probes one at a time on a background daemon thread and delivers results on the main
 * thread. request answers from ProbeCache when it can. Otherwise it groups callers by cache key in
 * PENDING_REQUESTS, so that concurrent requests for the same file share one ProbeTask. That task
 * later removes the group under STATE_LOCK and posts a ProbeResultNotifier. Each caller gets a
 * CancelToken that only suppresses its own callback. warmUp queues probes for every uncached WebP
 * in a list and logs the counts.
 */
package app.drarevex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.Logger;

public final class ProbeDispatcher {
    /**
     * A single worker thread means probes run in submission order, one at a time; being a daemon,
     * it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "filepicker-webp-probe");
            thread.setDaemon(true);
            return thread;
        }
    });
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    static final Object STATE_LOCK = new Object();
    /**
     * Maps a cache key to the callers waiting on the probe for it; a key is present only until its
     * ProbeTask finishes. Guarded by STATE_LOCK, which ProbeTask shares.
     */
    static final Map<String, ArrayList<PendingRequest>> PENDING_REQUESTS = new HashMap<>();

    public static String cacheKey(ImageFile file) {
        return ProbeCache.keyOf(file);
    }

    public static ImageType cachedType(ImageFile file) {
        return ProbeCache.getCached(file);
    }

    public static CancelToken request(Context context, ImageFile file, ProbeCallback callback) {
        CancelToken token = new CancelToken();
        ImageType cachedType = ProbeCache.getCached(file);
        if (cachedType != null) {
            // Cache hits are still posted rather than called directly, so the callback runs on the
            // main thread and never inside request itself.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (!token.isCancelled() && callback != null) {
                        callback.onResult(file, cachedType, true);
                    }
                }
            });
            return token;
        }
        String key = ProbeCache.keyOf(file);
        // An empty key (null file) skips grouping, so the task notifies only its own callback.
        if (key.length() > 0) {
            synchronized (STATE_LOCK) {
                ArrayList<PendingRequest> waitingList = PENDING_REQUESTS.get(key);
                // A probe for this key is already queued or running; joining its list avoids a
                // second read of the same file.
                if (waitingList != null) {
                    waitingList.add(new PendingRequest(file, callback, token));
                    return token;
                }
                waitingList = new ArrayList<>();
                waitingList.add(new PendingRequest(file, callback, token));
                PENDING_REQUESTS.put(key, waitingList);
            }
        }
        // Only the application context is handed to the background task, so the caller's own
        // context is not retained by the queue.
        Context appContext = context == null ? null : context.getApplicationContext();
        EXECUTOR.execute(new ProbeTask(appContext, file, key, token, callback));
        return token;
    }

    public static void warmUp(Context context, List<ImageFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        List<ImageFile> pendingFiles = new ArrayList<>();
        int cacheHits = 0, webpCount = 0;
        for (ImageFile file : files) {
            if (!DrareVex.isWebp(file)) {
                continue;
            }
            webpCount++;
            if (ProbeCache.getCached(file) != null) {
                cacheHits++;
                continue;
            }
            pendingFiles.add(file);
        }
        if (webpCount > 0) {
            Logger.info("DrareVexDispatcher", "drareVex warmUp webp:" + webpCount + " cacheHit:" + cacheHits + " pending:" + pendingFiles.size());
        }
        // Counts down once per callback, and the result line is logged when the last pending probe
        // reports; with no pending files, nothing is requested and no result line appears.
        AtomicInteger remaining = new AtomicInteger(pendingFiles.size());
        AtomicInteger staticCount = new AtomicInteger(0);
        AtomicInteger animCount = new AtomicInteger(0);
        AtomicInteger unknownCount = new AtomicInteger(0);
        AtomicInteger failedCount = new AtomicInteger(0);
        final int cacheHitCount = cacheHits;
        for (ImageFile file : pendingFiles) {
            request(context, file, new ProbeCallback() {
                @Override
                public void onResult(ImageFile file, ImageType type, boolean fromCache) {
                    if (type == ImageType.ANIMATED) {
                        animCount.incrementAndGet();
                    } else if (type == ImageType.UNKNOWN) {
                        unknownCount.incrementAndGet();
                    } else if (type == ImageType.FAILED) {
                        failedCount.incrementAndGet();
                    } else {
                        staticCount.incrementAndGet();
                    }
                    if (remaining.decrementAndGet() == 0) {
                        Logger.info("DrareVexDispatcher", "drareVex warmUp result cacheHit:" + cacheHitCount + " static:" + staticCount.get() + " animated:" + animCount.get() + " unknown:" + unknownCount.get() + " failed:" + failedCount.get() + " pending:0");
                    }
                }
            });
        }
    }

    public interface ProbeCallback {
        void onResult(ImageFile file, ImageType type, boolean fromCache);
    }

    /**
     * Cancelling only stops delivery; a probe already queued still runs and still fills the cache.
     */
    public static class CancelToken {
        private final AtomicBoolean cancelled = new AtomicBoolean(false);

        public CancelToken() {
        }

        public void cancel() {
            cancelled.set(true);
        }

        boolean isCancelled() {
            return cancelled.get();
        }
    }

    static class PendingRequest {
        final ImageFile file;
        final ProbeCallback listener;
        final CancelToken token;

        PendingRequest(ImageFile file, ProbeCallback listener, CancelToken token) {
            this.file = file;
            this.listener = listener;
            this.token = token;
        }
    }
}
