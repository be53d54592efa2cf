/*
 * Runs on the main handler with the string an AudioExtractTask returned, and settles one file of a
 * batch started by AudioExtractPresenter3.onExtractClick. A null result is a failure: it posts
 * ProgressEvent(4, 0), dismisses the shared dialog and calls reportFailure. Any other result posts
 * ProgressEvent(3, 100) and hands off to AudioExtractRefresh on the background thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import event.ProgressEvent;
import app.threads.ThreadManager;

class AudioExtractDone implements Runnable {
    final AudioExtractTask task;
    final String result;
    AudioExtractDone(AudioExtractTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (null == result) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (null != AudioExtractPresenter3.getProgressDialog(task.presenter)) {
                AudioExtractPresenter3.getProgressDialog(task.presenter).dismissDialog();
            }
            // The failure toast appears only for the last file of the batch, but the dialog is
            // dismissed for a failure at any position.
            if (task.isLast) {
                task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.progress_fail), 3);
            }
            task.presenter.reportFailure();
            return;
        }
        // On success, earlier files leave the shared dialog open, so it stays up until the batch's
        // last file finishes.
        if (task.isLast) {
            if (null != AudioExtractPresenter3.getProgressDialog(task.presenter)) {
                AudioExtractPresenter3.getProgressDialog(task.presenter).dismissDialog();
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));
        ThreadManager.getThread("BackGround_HandlerThread").execute(new AudioExtractRefresh(this));
    }
}
