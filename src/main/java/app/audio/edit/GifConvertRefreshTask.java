/*
 * Final step after a successful GIF conversion: hands the task's output path to the presenter's
 * onImageSuccess.
 */
package app.audio.edit;

/**
 * 合成任务-成功回调
 */
class GifConvertRefreshTask implements Runnable {
    final GifConvertResultTask resultTask;

    GifConvertRefreshTask(GifConvertResultTask resultTask) {

        this.resultTask = resultTask;
    }


    @Override
    public void run() {
        resultTask.task.presenter.onImageSuccess(resultTask.task.outPath);
    }
}
