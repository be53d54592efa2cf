/*
 * Runs on the background thread where MergeResultTask queues it, and passes the planned output
 * path of the MergeTask to the presenter's onAudioSuccess.
 */
package app.audio.edit;

class MergeRefreshTask implements Runnable {

    final MergeResultTask resultTask;

    MergeRefreshTask(MergeResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.task.presenter.onAudioSuccess(resultTask.task.outputPath);
    }
}
