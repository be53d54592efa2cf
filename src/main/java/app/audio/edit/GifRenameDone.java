/*
 * Last step of a successful image rename: posts a FileEvent with the task's data and code 3, then
 * passes the new path to onImageSuccess.
 */
package app.audio.edit;

import org.greenrobot.eventbus.EventBus;
import event.FileEvent;

class GifRenameDone implements Runnable {
    final GifRenameCallback callback;

    GifRenameDone(GifRenameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new FileEvent(callback.task.data, 3));
        callback.task.presenter.onImageSuccess(callback.path);
    }
}
