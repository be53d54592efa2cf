/*
 * Final step of the flip flow: hands the convert task's output path, not the result string, to
 * onVideoSuccess.
 */
package app.audio.edit;

class ConvertDoneTask implements Runnable{
    private ConvertResultTask resultTask;
    ConvertDoneTask(ConvertResultTask task){
        resultTask = task;
    }
    @Override
    public void run() {
        resultTask.convertTask.presenter.onVideoSuccess(resultTask.convertTask.outputPath);
    }
}
