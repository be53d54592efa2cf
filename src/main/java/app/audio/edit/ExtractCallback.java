/*
 * Handles the outcome of a rename, posted to the main handler. On failure it posts a
 * ProgressEvent, closes the dialog, shows the progress_fail toast and calls reportFailure. On
 * success it closes the dialog, posts a ProgressEvent with 100 and queues ExtractDone on the
 * background handler thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import org.greenrobot.eventbus.EventBus;
import event.ProgressEvent;
import app.threads.ThreadManager;

class ExtractCallback implements Runnable {
    final RenameExtractTask task;
    final boolean success;
    final String path;

    ExtractCallback(RenameExtractTask task, boolean success, String path) {
        this.task = task;
        this.success = success;
        this.path = path;
    }

    @Override
    public void run() {
        if (!success) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            // The null check covers a presenter whose dialog was never built.
            if (AudioExtractPresenter4.getDialog(task.presenter) != null) {
                AudioExtractPresenter4.getDialog(task.presenter).dismissDialog();
            }
            String failed = task.presenter.activity.getResources().getString(R.string.progress_fail);
            task.presenter.view.showToast(failed, 3);
            task.presenter.reportFailure();
        } else {
            if (AudioExtractPresenter4.getDialog(task.presenter) != null) {
                AudioExtractPresenter4.getDialog(task.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            // The path and data travel on inside this object, which ExtractDone holds.
            ThreadManager.getThread("BackGround_HandlerThread").post(new ExtractDone(this));
        }
    }
}
