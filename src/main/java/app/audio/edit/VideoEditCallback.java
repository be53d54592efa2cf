/*
 * Handles the result of a resize, posted to the main handler. A null result posts a ProgressEvent,
 * closes the dialog, shows the progress_fail toast and calls reportFailure. Any other value closes
 * the dialog, posts a ProgressEvent with 100 and queues VideoEditDone on the background handler
 * thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import org.greenrobot.eventbus.EventBus;
import event.ProgressEvent;
import app.threads.ThreadManager;

class VideoEditCallback implements Runnable {
    final VideoEditTask task;
    final String result;

    VideoEditCallback(VideoEditTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            // The check covers a presenter with no dialog yet.
            if (VideoEditPresenter.getDialog(task.presenter) != null) {
                VideoEditPresenter.getDialog(task.presenter).dismissDialog();
            }
            String failed = task.presenter.activity.getResources().getString(R.string.progress_fail);
            task.presenter.view.showToast(failed, 3);
            task.presenter.reportFailure();
        } else {
            if (VideoEditPresenter.getDialog(task.presenter) != null) {
                VideoEditPresenter.getDialog(task.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            // VideoEditDone reads the output path from the task held here.
            ThreadManager.getThread("BackGround_HandlerThread").post(new VideoEditDone(this));
        }
    }
}
