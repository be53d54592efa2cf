/*
 * Runs MediaEditor.resizeVideo with the size and mode on the background handler thread, then posts
 * the result to the main handler in a VideoEditCallback, where null means failure.
 */
package app.audio.edit;

import android.util.Pair;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class VideoEditTask implements Runnable {
    final VideoEditPresenter presenter;
    final String inputPath;
    final String outputPath;
    final Pair size;
    final int mode;

    VideoEditTask(VideoEditPresenter presenter, String inputPath, String outputPath, Pair size, int mode) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.size = size;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The returned string is the only success signal the callback checks.
        String temp = MediaEditor.resizeVideo(inputPath, outputPath, size, mode);
        ThreadManager.getMainHandler().post(new VideoEditCallback(this, temp));
    }
}
