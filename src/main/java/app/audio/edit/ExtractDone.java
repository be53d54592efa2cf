/*
 * Last step of a successful rename: posts a FileEvent with the task's data and code 1, then hands
 * the new path to onVideoSuccess.
 */
package app.audio.edit;

import org.greenrobot.eventbus.EventBus;
import event.FileEvent;

class ExtractDone implements Runnable {
    final ExtractCallback callback;

    ExtractDone(ExtractCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new FileEvent(callback.task.data, 1));
        callback.task.presenter.onVideoSuccess(callback.path);
    }
}
