/*
 * Passes the task's planned output path to onVideoSuccess after a successful rotation.
 */
package app.audio.edit;

class VideoConvertDone implements Runnable {
    final VideoConvertCallback callback;

    VideoConvertDone(VideoConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.presenter.onVideoSuccess(callback.task.outputPath);
    }
}
