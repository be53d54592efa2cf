/*
 * A named handler thread that lazily creates one TimingHandler on its own looper for posting work.
 */
package app.threads;

public class WorkerThread extends NamedHandlerThread {

    private TimingHandler handler;

    public WorkerThread(String name, int priority) {
        super(name, priority);
    }

    /**
     * The thread must already be started, as ThreadManager.getThread ensures; synchronized keeps
     * concurrent first posts from creating two handlers.
     */
    public synchronized void post(final Runnable r) {
        if (handler == null) {
            handler = new TimingHandler(getLooper());
        }
        handler.post(r);
    }

    /**
     * Runs r on this thread, like post.
     */
    public void execute(final Runnable r) {
        post(r);
    }

    public synchronized void postDelayed(final Runnable r, long delayMillis) {
        if (handler == null) {
            handler = new TimingHandler(getLooper());
        }
        handler.postDelayed(r, delayMillis);
    }
}
