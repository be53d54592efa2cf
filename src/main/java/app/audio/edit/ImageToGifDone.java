/*
 * Main-thread completion of an ImageToGifTask, keyed on whether MediaEditor.joinGifs returned a
 * path. Null is a failure: it posts ProgressEvent(4, 0), dismisses the dialog, shows the
 * progress_fail toast and calls reportFailure. Otherwise it dismisses the dialog, posts
 * ProgressEvent(3, 100) and runs ImageToGifRefresh on the background thread.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import event.ProgressEvent;
import app.threads.ThreadManager;

class ImageToGifDone implements Runnable {
    final ImageToGifTask task;
    final String result;
    ImageToGifDone(ImageToGifTask task, String result) {
        this.task = task;
        this.result = result;
    }
    @Override
    public void run() {
        if (null == result) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
            if (null != ImageToGifPresenter.getProgressDialog(task.presenter)) {
                ImageToGifPresenter.getProgressDialog(task.presenter).dismissDialog();
            }
            task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.progress_fail), 3);
            task.presenter.reportFailure();
            return;
        }
        if (null != ImageToGifPresenter.getProgressDialog(task.presenter)) {
            ImageToGifPresenter.getProgressDialog(task.presenter).dismissDialog();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));
        ThreadManager.getThread("BackGround_HandlerThread").execute(new ImageToGifRefresh(this));
    }
}
