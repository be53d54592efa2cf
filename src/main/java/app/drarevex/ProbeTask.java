/*
 * Background job that probes one file, stores the result in ProbeCache, then takes the group of
 * waiting callers for its key and posts them to the main thread.
 */
package app.drarevex;

import android.content.Context;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

class ProbeTask implements Runnable {
    final Context context;
    final ImageFile file;
    final String key;
    final ProbeDispatcher.CancelToken token;
    final ProbeDispatcher.ProbeCallback callback;

    ProbeTask(Context context, ImageFile file, String key, ProbeDispatcher.CancelToken token, ProbeDispatcher.ProbeCallback callback) {
        this.context = context;
        this.file = file;
        this.key = key;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ImageType type = DrareVex.probe(context, file);
        // The cache is filled before the waiting list is removed, so a request that checks the
        // cache after this store is answered from it instead of starting another probe.
        ProbeCache.store(file, type);
        ArrayList<ProbeDispatcher.PendingRequest> pendingRequests = null;
        if (key.length() > 0) {
            synchronized (ProbeDispatcher.STATE_LOCK) {
                pendingRequests = ProbeDispatcher.PENDING_REQUESTS.remove(key);
            }
        }
        ProbeDispatcher.MAIN_HANDLER.post(new ProbeResultNotifier(this, pendingRequests, type));
    }
}
