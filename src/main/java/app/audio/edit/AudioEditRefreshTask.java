/*
 * Final step after a successful merge: passes the task's output path to the presenter's
 * onVideoSuccess.
 */
package app.audio.edit;

/**
 * 合成任务-成功回调
 */
class AudioEditRefreshTask implements Runnable {
    final AudioEditResultTask resultTask;

    AudioEditRefreshTask(AudioEditResultTask resultTask) {

        this.resultTask = resultTask;
    }


    @Override
    public void run() {
        resultTask.task.presenter.onVideoSuccess(resultTask.task.outPath);
    }
}
