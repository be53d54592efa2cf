/*
 * On the background thread, passes the converted file's destination path to the presenter's
 * onVideoSuccess.
 */
package app.audio.edit;

class ImageToVideoRefresh implements Runnable {
    final ImageToVideoDone done;
    ImageToVideoRefresh(ImageToVideoDone done) {
        this.done = done;
    }
    @Override
    public void run() {
        done.task.presenter.onVideoSuccess(done.task.desPath);
    }
}
