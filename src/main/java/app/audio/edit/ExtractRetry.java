package app.audio.edit;

/**
 * Calls onAudioSuccess with the converted file's path on the background thread.
 */
class ExtractRetry implements Runnable {
    final ExtractResult result;

    ExtractRetry(ExtractResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.task.presenter.onAudioSuccess(result.resultPath);
    }
}
