/*
 * Last step of the cut flow: passes the cut task's output path to onVideoSuccess.
 */
package app.audio.edit;

class CutDoneTask implements Runnable{
    private VideoCutResultTask resultTask;
    CutDoneTask(VideoCutResultTask task){
        resultTask = task;
    }
    @Override
    public void run() {
        resultTask.cutTask.presenter.onVideoSuccess(resultTask.cutTask.outputPath);
    }
}
