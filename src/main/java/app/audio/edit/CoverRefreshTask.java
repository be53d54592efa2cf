/*
 * Runs on the background thread where CoverResultTask queues it, and passes the planned output
 * path of the CoverTask to the presenter's onAudioSuccess.
 */
package app.audio.edit;

class CoverRefreshTask implements Runnable {

    final CoverResultTask resultTask;

    CoverRefreshTask(CoverResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.task.presenter.onAudioSuccess(resultTask.task.outputPath);
    }
}
