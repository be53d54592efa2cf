/*
 * Ends the extract flow; unlike the cut, crop and flip tasks, it reports the result rather than an
 * output path.
 */
package app.audio.edit;

class ExtractDoneTask implements Runnable{
    private ExtractResultTask resultTask;
    ExtractDoneTask(ExtractResultTask task){
        resultTask = task;
    }
    @Override
    public void run() {
        // Reports the string MediaEditor returned.
        resultTask.extractTask.presenter.onVideoSuccess(resultTask.result);
    }
}
