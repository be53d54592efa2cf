/*
 * Converts inputPath to WebP through MediaEditor and posts the result to the main handler as an
 * ExtractResultTask.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class WebpExtractTask implements Runnable{
    AudioExtractPresenter2 presenter;
    final String inputPath;
    final String outputPath;
    WebpExtractTask(AudioExtractPresenter2 presenter, String inputPath, String outputPath){
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }
    @Override
    public void run() {
        String result;
        result = MediaEditor.convertToWebp(inputPath, outputPath);
        // The result is posted unchecked; ExtractResultTask decides what it means.
        ThreadManager.getMainHandler().post(new ExtractResultTask(this, result));
    }
}
