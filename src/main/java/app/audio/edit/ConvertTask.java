/*
 * Runs the flip on the background thread by calling MediaEditor.flipVideo with the stored paths
 * and mode, then posts the returned string to the main handler inside ConvertResultTask, which
 * treats null as failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class ConvertTask implements Runnable{
    String videoPath;
    String outputPath;
    String flipMode;
    VideoConvertPresenter presenter;

    ConvertTask(VideoConvertPresenter presenter, String videoPath, String outputPath, String flipMode){
        this.presenter = presenter;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.flipMode = flipMode;
    }

    @Override
    public void run() {
        String result;
        result = MediaEditor.flipVideo(videoPath, outputPath, flipMode);

        ThreadManager.getMainHandler().post(new ConvertResultTask(this, result));
    }
}
