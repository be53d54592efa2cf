/*
 * Calls MediaEditor.reverseGif on the background handler thread and posts its result to the main
 * handler in a VideoGifCallback, which treats null as failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class VideoGifTask implements Runnable {
    final VideoGifPresenter presenter;
    final String inputPath;
    final String outputPath;

    VideoGifTask(VideoGifPresenter presenter, String inputPath, String outputPath) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        // The returned string only signals success; VideoGifDone uses the stored outputPath.
        String temp = MediaEditor.reverseGif(inputPath, outputPath);
        ThreadManager.getMainHandler().post(new VideoGifCallback(this, temp));
    }
}
