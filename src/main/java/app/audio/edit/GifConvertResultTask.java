/*
 * Runs on the main handler with the conversion result, where null means failure. Both branches
 * dismiss the progress dialog if one exists. On failure it posts ProgressEvent code 4, shows
 * progress_fail and calls reportFailure. On success it posts code 3 at 100 and queues
 * GifConvertRefreshTask.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import org.greenrobot.eventbus.EventBus;
import app.threads.ThreadManager;
import event.ProgressEvent;

/**
 * 合成任务-任务完成
 */
class GifConvertResultTask implements Runnable {
    final String result;
    final GifConvertTask task;

    GifConvertResultTask(GifConvertTask task, final String result) {
        this.task = task;
        this.result = result;
    }


    @Override
    public void run() {
        if (result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.progress_fail), 3);
            task.presenter.reportFailure();
        } else {
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));

            // The success notification is posted back to the background handler thread, not run
            // here on the main thread.
            ThreadManager.getThread("BackGround_HandlerThread").post(new GifConvertRefreshTask(this));
        }
    }
}
