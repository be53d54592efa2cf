/*
 * Handles the outcome of ConvertTask on the main handler. A null result ends the job with a
 * failure event, a toast and reportFailure. Any other value closes the dialog, posts a finished
 * event and queues ConvertDoneTask on the background thread.
 */
package app.audio.edit;

import app.threads.ThreadManager;
import com.drarinex.musciextract.R;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;

class ConvertResultTask implements Runnable{
    String result;
    ConvertTask convertTask;
    ConvertResultTask(ConvertTask task, String result){
        convertTask = task;
        this.result = result;
    }
    @Override
    public void run() {
        // Both branches check the dialog for null because getProgressDialog returns the
        // presenter's lazily created field.
        if(result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (convertTask.presenter.getProgressDialog(convertTask.presenter) != null) {
                convertTask.presenter.getProgressDialog(convertTask.presenter).dismissDialog();
            }
            String tip = convertTask.presenter.activity.getResources().getString(R.string.tip_process_fail);
            convertTask.presenter.view.showToast(tip, 3);
            convertTask.presenter.reportFailure();
        }else {
            if (convertTask.presenter.getProgressDialog(convertTask.presenter) != null) {
                convertTask.presenter.getProgressDialog(convertTask.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").post(new ConvertDoneTask(ConvertResultTask.this));
        }
    }
}
