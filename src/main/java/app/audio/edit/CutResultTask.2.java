package app.audio.edit;

import app.threads.ThreadManager;
import com.drarinex.musciextract.R;
import event.ProgressEvent;
import n8.c_2;

/**
 * Runs on the main thread. On a null result it sends the failure event, dismisses the dialog,
 * shows a toast and calls reportFailure. Otherwise it dismisses the dialog, sends a 100 percent
 * event and hands success back to the background thread.
 */
class CutResultTask implements Runnable{
    String result;
    CutTask cutTask;
    CutResultTask(CutTask task, String result){
        cutTask = task;
        this.result = result;
    }
    @Override
    public void run() {
        if(result == null) {
            c_2.c().k(new ProgressEvent(4, 0));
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
            c_2.c().k(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").post(new CutDoneTask(CutResultTask.this));
        }
    }
}
