package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

/**
 * Background half of an extract. Its result, null on failure, goes to the main thread unchanged.
 */
class WebpExtractTask implements Runnable{
    AudioExtractPresenter2 presenter;
    WebpExtractTask(AudioExtractPresenter2 presenter){
        this.presenter = presenter;
    }
    @Override
    public void run() {
        String result;
        result = MediaEditor.convertToWebp("/storage/emulated/0/DCIM/Camera/1535771529919.mp4",
                "");
        ThreadManager.getMainHandler().post(new ExtractResultTask(this, result));
    }
}
