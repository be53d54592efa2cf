/*
 * Hands the task's output path to onVideoSuccess after a successful resize.
 */
package app.audio.edit;

class VideoEditDone implements Runnable {
    final VideoEditCallback callback;

    VideoEditDone(VideoEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.presenter.onVideoSuccess(callback.task.outputPath);
    }
}
