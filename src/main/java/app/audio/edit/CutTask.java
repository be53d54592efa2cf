/*
 * Cuts the span given by startTime and duration out of audioPath into outputPath on a background
 * thread, applying fadeInfo when it is non-null. It then posts the returned path to CutResultTask
 * on the main handler.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.fade.FileFadeInfo;
import app.threads.ThreadManager;

class CutTask implements Runnable {

    final PartAudioCutPresenter presenter;

    final String audioPath;

    final String outputPath;

    final FileFadeInfo fadeInfo;

    final long startTime;

    final long duration;

    CutTask(PartAudioCutPresenter presenter,
            String audioPath, String outputPath,
            long startTime, long duration, FileFadeInfo fadeInfo) {
        this.presenter = presenter;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.startTime = startTime;
        this.duration = duration;
        this.fadeInfo = fadeInfo;
    }

    @Override
    public void run() {
        // fadeInfo is null when no fade is enabled, because startCut drops it in that case.
        String targetPath = MediaEditor.fadeAudio(
                audioPath, outputPath, startTime, duration, fadeInfo);
        ThreadManager.getMainHandler().post(
                new CutResultTask(this, targetPath));
    }
}
