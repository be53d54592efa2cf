/*
 * Finishes a cover run on the main thread. An empty or null resultPath posts ProgressEvent code 4,
 * dismisses the dialog, shows the chosen error string and calls reportFailure. Otherwise it
 * dismisses the dialog, posts code 3 at 100 and queues CoverRefreshTask on the background thread.
 */
package app.audio.edit;

import android.text.TextUtils;

import event.ProgressEvent;
import app.threads.ThreadManager;

class CoverResultTask implements Runnable {

    final CoverTask task;

    final String resultPath;

    final int errorResId;

    CoverResultTask(CoverTask task, String resultPath, int errorResId) {
        this.task = task;
        this.resultPath = resultPath;
        this.errorResId = errorResId;
    }

    @Override
    public void run() {
        // Both null and an empty string count as failure here, and errorResId decides the toast
        // text.
        if (TextUtils.isEmpty(resultPath)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            task.presenter.view.showToast(task.presenter.activity.getResources().getString(errorResId), 3);
            task.presenter.reportFailure();
        } else {
            if (task.presenter.getProgressDialog() != null) {
                task.presenter.getProgressDialog().dismissDialog();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").execute(
                    new CoverRefreshTask(this));
        }
    }
}
