/*
 * Last step of the crop flow: passes the crop task's output path to onVideoSuccess.
 */
package app.audio.edit;

class CropDoneTask implements Runnable{
    private CropResultTask resultTask;
    CropDoneTask(CropResultTask task){
        resultTask = task;
    }
    @Override
    public void run() {
        resultTask.cropTask.presenter.onVideoSuccess(resultTask.cropTask.outputPath);
    }
}
