/*
 * Handles the delogo outcome on the main handler. A null result leads to a failure event, dialog
 * dismissal, a toast and reportFailure. Any other string dismisses the dialog, posts a finished
 * event and queues CropDoneTask on the background thread.
 */
package app.audio.edit;

import app.detail.part.DirectSavePart;
import app.threads.ThreadManager;
import com.drarinex.musciextract.R;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;

class CropResultTask implements Runnable{
    String result;
    CropTask cropTask;
    CropResultTask(CropTask task, String result){
        cropTask = task;
        this.result = result;
    }
    @Override
    public void run() {
        if(result == null) {
            EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (cropTask.presenter.getProgressDialog(cropTask.presenter) != null) {
                cropTask.presenter.getProgressDialog(cropTask.presenter).dismissDialog();
            }
            String tip = cropTask.presenter.activity.getResources().getString(R.string.tip_process_fail);
            ((DirectSavePart)cropTask.presenter.view).showToast(tip, 3);
            cropTask.presenter.reportFailure();
        }else {
            if (cropTask.presenter.getProgressDialog(cropTask.presenter) != null) {
                cropTask.presenter.getProgressDialog(cropTask.presenter).dismissDialog();
            }
            EventBus.getDefault().post(new ProgressEvent(3, 100));
            // CropDoneTask runs on the background thread, so onVideoSuccess is called off the main
            // thread.
            ThreadManager.getThread("BackGround_HandlerThread").post(new CropDoneTask(CropResultTask.this));
        }
    }
}
