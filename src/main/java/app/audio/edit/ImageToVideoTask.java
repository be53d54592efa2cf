/*
 * Background step that calls MediaEditor.gifToVideo with the source and destination paths. It then
 * posts the returned string to the main handler in an ImageToVideoDone, where null means failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class ImageToVideoTask implements Runnable {

    final ImageToVideoPresenter presenter;
    final String sourcePath;
    final String desPath;
    ImageToVideoTask(ImageToVideoPresenter presenter, String sourcePath, String desPath) {
        this.presenter =presenter;
        this.sourcePath = sourcePath;
        this.desPath = desPath;
    }

    @Override
    public void run() {
        String rollVideo = MediaEditor.gifToVideo(sourcePath, desPath);
        ThreadManager.getMainHandler().post(new ImageToVideoDone(this, rollVideo));
    }
}
