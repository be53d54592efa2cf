/*
 * Handles the result of the GIF work, posted to the main handler. A null result posts a
 * ProgressEvent, closes the dialog, shows the progress_fail toast and calls reportFailure. Any
 * other value closes the dialog, posts a ProgressEvent with 100 and queues VideoGifDone on the
 * background handler thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import org.greenrobot.eventbus.EventBus;
import event.ProgressEvent;
import app.threads.ThreadManager;

class VideoGifCallback implements Runnable {
    final VideoGifTask task;
    final String result;

    VideoGifCallback(VideoGifTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            // Null means the presenter never built a dialog.
            if (VideoGifPresenter.getDialog(task.presenter) != null) {
                VideoGifPresenter.getDialog(task.presenter).dismissDialog();
            }
            String failed = task.presenter.activity.getResources().getString(R.string.progress_fail);
            task.presenter.view.showToast(failed, 3);
            task.presenter.reportFailure();
        } else {
            if (VideoGifPresenter.getDialog(task.presenter) != null) {
                VideoGifPresenter.getDialog(task.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            // VideoGifDone takes the output path from the task, not from this result.
            ThreadManager.getThread("BackGround_HandlerThread").post(new VideoGifDone(this));
        }
    }
}
