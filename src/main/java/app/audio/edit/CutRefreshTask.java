/*
 * Runs on the background thread where CutResultTask queues it, and passes the planned output path
 * of the CutTask to the presenter's onAudioSuccess.
 */
package app.audio.edit;

class CutRefreshTask implements Runnable {

    final CutResultTask resultTask;

    CutRefreshTask(CutResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.task.presenter.onAudioSuccess(resultTask.task.outputPath);
    }
}
