/*
 * Runs on the main handler with the path returned by conversion. A null path posts a failure
 * ProgressEvent, closes the dialog, shows a tip and reports failure. Otherwise it closes the
 * dialog, posts a ProgressEvent at 100 and moves onAudioSuccess back to the background thread
 * through ExtractRetry.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;

import event.ProgressEvent;
import app.threads.ThreadManager;

class ExtractResult implements Runnable {
    final ExtractTask task;
    final String resultPath;

    ExtractResult(ExtractTask task, String resultPath) {
        this.task = task;
        this.resultPath = resultPath;
    }

    @Override
    public void run() {
        // a null result means the conversion failed
        if (resultPath == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));

            // The helper is checked before dismissing because it can be null.
            if (AudioEditPresenter.getEditorHelper(task.presenter) != null) {
                AudioEditPresenter.getEditorHelper(task.presenter).dismissDialog();
            }

            task.presenter.view.showTip(task.presenter.activity.getResources().getString(R.string.feature_sticker_failed), 3);
            task.presenter.reportFailure();
        } else {
            if (AudioEditPresenter.getEditorHelper(task.presenter) != null) {
                AudioEditPresenter.getEditorHelper(task.presenter).dismissDialog();
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));

            // This hop means onAudioSuccess runs on the background thread, not the main thread.
            ThreadManager.getThread("BackGround_HandlerThread").post(new ExtractRetry(this));
        }
    }
}
