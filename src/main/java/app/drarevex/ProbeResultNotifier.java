/*
 * Delivers one probe result on the main thread. With a waiting list, it calls every uncancelled
 * listener in it, including the one that started the probe. With null, which happens when the key
 * was empty, it calls only the task's own callback.
 */
package app.drarevex;

import java.util.ArrayList;

class ProbeResultNotifier implements Runnable {
    final ProbeTask task;
    final ArrayList requests;
    final ImageType type;

    ProbeResultNotifier(ProbeTask task, ArrayList requests, ImageType type) {
        this.task = task;
        this.requests = requests;
        this.type = type;
    }

    @Override
    public void run() {
        if (requests != null) {
            for (Object obj : requests) {
                ProbeDispatcher.PendingRequest request = (ProbeDispatcher.PendingRequest) obj;
                if (!request.token.isCancelled() && request.listener != null) {
                    request.listener.onResult(request.file, type, false);
                }
            }
            return;
        }
        if (!task.token.isCancelled() && task.callback != null) {
            task.callback.onResult(task.file, type, false);
        }
    }
}
