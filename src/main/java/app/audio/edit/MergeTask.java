/*
 * Joins the audio files in array order into outputPath on a background thread, then posts the
 * returned path to MergeResultTask on the main handler.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class MergeTask implements Runnable {

    final AudioMergePresenter presenter;

    final String[] audioPaths;

    final String outputPath;

    MergeTask(AudioMergePresenter presenter,
              String[] audioPaths, String outputPath) {
        this.presenter = presenter;
        this.audioPaths = audioPaths;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        String targetPath = MediaEditor.joinAudios(audioPaths, outputPath);
        ThreadManager.getMainHandler().post(new MergeResultTask(this, targetPath));
    }
}
