/*
 * Runs on the background thread: calls MediaEditor.delogoVideo with the source, output path and
 * rectangle, then posts the returned string to the main handler inside CropResultTask, which
 * treats null as failure.
 */
package app.audio.edit;

import android.graphics.Rect;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class CropTask implements Runnable{
    String videoPath;
    String outputPath;
    Rect cropRect;
    VideoCropPresenter presenter;

    CropTask(VideoCropPresenter presenter, String videoPath, String outputPath, Rect cropRect){
        this.presenter = presenter;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.cropRect = cropRect;
    }
    @Override
    public void run() {
        String result;
        result = MediaEditor.delogoVideo(videoPath, outputPath, cropRect);

        ThreadManager.getMainHandler().post(new CropResultTask(this, result));
    }
}
