/*
 * Carries the arguments of one conversion. On the background thread it converts the file, then
 * posts the returned path, or null on failure, to the main handler as an ExtractResult.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class ExtractTask implements Runnable {
    final AudioEditPresenter presenter;
    final String inputPath;
    final String outputPath;
    final String extension;
    final String fileName;
    final String option;

    ExtractTask(AudioEditPresenter presenter, String inputPath, String middleOutputPath, String extension, String fileName, String option) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = middleOutputPath;
        this.extension = extension;
        this.fileName = fileName;
        this.option = option;
    }

    @Override
    public void run() {
        // This blocks the background thread until conversion ends. Its return value decides which
        // branch ExtractResult takes.
        String ret = MediaEditor.convertAudio(inputPath, outputPath, extension, fileName, option);
        // Posting to the main handler lets ExtractResult touch the dialog and the view.
        ThreadManager.getMainHandler().post(new ExtractResult(this, ret));
    }

}
