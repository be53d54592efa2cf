/*
 * Finishes a video cut on the main thread. A null result from VideoCutTask counts as failure: the
 * progress dialog closes, a failure toast shows and the presenter reports the failure. Any other
 * result closes the dialog and hands further work to CutDoneTask on the background handler thread.
 */
package app.audio.edit;

import app.threads.ThreadManager;
import com.drarinex.musciextract.R;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;

class VideoCutResultTask implements Runnable{
    String result;
    VideoCutTask cutTask;
    VideoCutResultTask(VideoCutTask task, String result){
        cutTask = task;
        this.result = result;
    }
    @Override
    public void run() {
        if(result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            // The dialog may be absent, so it is closed only when getProgressDialog returns one.
            if (cutTask.presenter.getProgressDialog(cutTask.presenter) != null) {
                cutTask.presenter.getProgressDialog(cutTask.presenter).dismissDialog();
            }
            String tip = cutTask.presenter.activity.getResources().getString(R.string.tip_process_fail);
            cutTask.presenter.view.showToast(tip, 3);
            cutTask.presenter.reportFailure();
        }else {
            if (cutTask.presenter.getProgressDialog(cutTask.presenter) != null) {
                cutTask.presenter.getProgressDialog(cutTask.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").post(new CutDoneTask(VideoCutResultTask.this));
        }
    }
}
