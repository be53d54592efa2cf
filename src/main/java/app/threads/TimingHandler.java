/*
 * A Handler that reads the wall clock before and after dispatching and before and after enqueueing
 * a message, delegating both steps unchanged to Handler and returning the send result as is.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimingHandler extends Handler {
    public TimingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        long startTime = System.currentTimeMillis();

        super.dispatchMessage(msg);

        long endTime = System.currentTimeMillis();
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        long startTime = System.currentTimeMillis(); // 记录开始时间

        boolean result = super.sendMessageAtTime(msg, uptimeMillis);

        long endTime = System.currentTimeMillis(); // 记录结束时间

        return result;
    }
}
