/*
 * Finishes a cut run on the main thread. A null resultPath posts ProgressEvent code 4, dismisses
 * the dialog, shows err_cmd and calls reportFailure. Otherwise it dismisses the dialog, posts code
 * 3 at 100 and queues CutRefreshTask on the background thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;

import event.ProgressEvent;
import app.threads.ThreadManager;

class CutResultTask implements Runnable {

    final CutTask task;

    final String resultPath;

    CutResultTask(CutTask task, String resultPath) {
        this.task = task;
        this.resultPath = resultPath;
    }

    @Override
    public void run() {
        // Only null counts as failure, so an empty string takes the success path.
        if (resultPath == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.err_cmd), 3);
            task.presenter.reportFailure();
        } else {
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").execute(
                    new CutRefreshTask(this));
        }
    }
}
