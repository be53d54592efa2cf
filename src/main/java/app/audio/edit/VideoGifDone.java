/*
 * Passes the task's .gif output path to onImageSuccess once the work has succeeded.
 */
package app.audio.edit;

class VideoGifDone implements Runnable {
    final VideoGifCallback callback;

    VideoGifDone(VideoGifCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.presenter.onImageSuccess(callback.task.outputPath);
    }
}
