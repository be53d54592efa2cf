/*
 * Runs MediaEditor.rotateVideo on the background handler thread and posts its result to the main
 * handler in a VideoConvertCallback, which treats null as failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class VideoConvertTask implements Runnable {
    final VideoConvertPresenter2 presenter;
    final String inputPath;
    final String outputPath;
    final String rotation;

    VideoConvertTask(VideoConvertPresenter2 presenter, String inputPath, String outputPath, String rotation) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // The returned string is the only success signal; the output path is kept in the task for
        // the done step.
        String temp = MediaEditor.rotateVideo(inputPath, outputPath, rotation);
        ThreadManager.getMainHandler().post(new VideoConvertCallback(this, temp));
    }
}
