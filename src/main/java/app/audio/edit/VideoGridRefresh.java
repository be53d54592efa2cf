/*
 * On the background thread, passes the joined video's destination path to the presenter's
 * onVideoSuccess.
 */
package app.audio.edit;

class VideoGridRefresh implements Runnable {
    final VideoGridDone done;
    VideoGridRefresh(VideoGridDone done) {
        this.done = done;
    }
    @Override
    public void run() {
        done.task.presenter.onVideoSuccess(done.task.desPath);
    }
}
