/*
 * On the background thread, passes the task's destination path and isLast flag to the presenter's
 * handleVideoSuccess.
 */
package app.audio.edit;

class AudioExtractRefresh implements Runnable {
    final AudioExtractDone done;
    AudioExtractRefresh(AudioExtractDone done) {
        this.done = done;
    }
    @Override
    public void run() {
        done.task.presenter.handleVideoSuccess(done.task.desPath, done.task.isLast);
    }
}
