/*
 * Background step of one extraction: calls MediaEditor.getVideoTrack with the source and
 * destination paths. It then posts an AudioExtractDone carrying the returned string to the main
 * handler, where null is treated as failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class AudioExtractTask implements Runnable {

    final AudioExtractPresenter3 presenter;
    final String sourcePath;
    final String desPath;
    final boolean isLast;
    AudioExtractTask(AudioExtractPresenter3 presenter, String sourcePath, String desPath, boolean isLast) {
        this.presenter =presenter;
        this.sourcePath = sourcePath;
        this.desPath = desPath;
        this.isLast = isLast;
    }

    @Override
    public void run() {
        String extractedAudio = MediaEditor.getVideoTrack(sourcePath, desPath);
        ThreadManager.getMainHandler().post(new AudioExtractDone(this, extractedAudio));
    }
}
