/*
 * Handles the extract outcome. A null result sends a failure event, dismisses the dialog, shows a
 * toast and calls reportFailure. Anything else dismisses the dialog, sends a finished event and
 * queues ExtractDoneTask on the background thread.
 */
package app.audio.edit;

import app.threads.ThreadManager;
import com.drarinex.musciextract.R;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;

class ExtractResultTask implements Runnable{
    String result;
    WebpExtractTask extractTask;
    ExtractResultTask(WebpExtractTask task, String result){
        extractTask = task;
        this.result = result;
    }
    @Override
    public void run() {
        // Failure posts the event before dismissing the dialog; success dismisses first and then
        // posts a full-progress event.
        if(result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (extractTask.presenter.getProgressDialog(extractTask.presenter) != null) {
                extractTask.presenter.getProgressDialog(extractTask.presenter).dismissDialog();
            }
            String tip = extractTask.presenter.activity.getResources().getString(R.string.tip_process_fail);
            extractTask.presenter.view.showToast(tip, 3);
            extractTask.presenter.reportFailure();
        }else {
            if (extractTask.presenter.getProgressDialog(extractTask.presenter) != null) {
                extractTask.presenter.getProgressDialog(extractTask.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            ThreadManager.getThread("BackGround_HandlerThread").post(new ExtractDoneTask(ExtractResultTask.this));
        }
    }
}
