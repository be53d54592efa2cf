/*
 * Hands out one started worker thread per name, choosing its priority from the name, and exposes a
 * single main-looper handler used by callers such as MediaEditor's report listener.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the exact name given, while priority lookup ignores case, so "io_handlerthread" and
     * "IO_HandlerThread" are separate threads with the same priority.
     */
    private static Map<String, WorkerThread> threads = new HashMap<>();

    public static WorkerThread getThread(String name) {
        WorkerThread thread = threads.get(name);
        if (thread == null) {
            thread = new WorkerThread(name, getPriority(name));
            thread.start();
            threads.put(name, thread);
        } else if (!thread.isAlive()) {
            thread = new WorkerThread(name, getPriority(name));
            thread.start();
            threads.put(name, thread);
        }
        return thread;
    }


    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static int getPriority(String name) {
        // 根据线程名设置优先级
        if ("IO_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_BACKGROUND;

        } else if ("BackGround_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_BACKGROUND;

        } else if ("Normal_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_DEFAULT;

        } else if ("RealTime_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_FOREGROUND;

        } else if ("Business_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_DEFAULT;

        } else if ("Outbox_HandlerThread".equalsIgnoreCase(name)) {
            return Process.THREAD_PRIORITY_BACKGROUND;

        } else {
            // Unknown names get the default priority.
            return Process.THREAD_PRIORITY_DEFAULT;
        }
    }
}
