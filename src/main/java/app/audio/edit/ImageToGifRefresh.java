/*
 * On the background thread, passes the finished GIF's destination path to the presenter's
 * onImageSuccess.
 */
package app.audio.edit;

class ImageToGifRefresh implements Runnable {
    final ImageToGifDone done;
    ImageToGifRefresh(ImageToGifDone done) {
        this.done = done;
    }
    @Override
    public void run() {
        done.task.presenter.onImageSuccess(done.task.desPath);
    }
}
