/*
 * A HandlerThread that only forwards a name and thread priority.
 */
package app.threads;

import android.os.HandlerThread;

public class NamedHandlerThread extends HandlerThread {
    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
