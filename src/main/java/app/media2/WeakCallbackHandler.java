/*
 * Delivers messages on the given looper to a callback held only weakly, dropping them once the
 * callback has been garbage-collected.
 */
package app.media2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    private WeakReference<Callback> callbackRef;

    public WeakCallbackHandler(Looper looper, Callback callback) {
        super(looper);
        callbackRef = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    @Override
    public String toString() {
        // The string reads "WH" plus the callback's text, or "WHNone callback" after collection.
        Callback callback = callbackRef.get();
        return "WH" + (callback != null ? callback.toString() : "None callback");
    }
}
