/*
 * Cuts the segment that starts at startMs and lasts durationMs from a video, on whatever thread
 * runs it. It then posts the result to the main handler as a VideoCutResultTask, which treats a
 * null result as failure.
 */
package app.audio.edit;

import app.fade.FileFadeInfo;
import app.media2.MediaEditor;
import app.threads.ThreadManager;

class VideoCutTask implements Runnable{
    FileFadeInfo fileFadeInfo;
    boolean fastCutAllowed;
    String videoPath;
    String outputPath;
    long startMs;
    long durationMs;
    PartVideoCutPresenter presenter;

    VideoCutTask(PartVideoCutPresenter presenter, FileFadeInfo fileFadeInfo, boolean fastCutAllowed, String videoPath, String outputPath, long startMs, long durationMs){
        this.presenter = presenter;
        this.fileFadeInfo = fileFadeInfo;
        this.fastCutAllowed = fastCutAllowed;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.startMs = startMs;
        this.durationMs = durationMs;
    }
    @Override
    public void run() {
        final String result;
        // A plain cut only when no fade is requested and a fast cut is allowed
        if (fileFadeInfo != null || !fastCutAllowed) {
            // fadeVideo also covers the no-fade case when a fast cut is not allowed: with
            // fileFadeInfo null and fastCutAllowed false, it gets a null fade info.
            result = MediaEditor.fadeVideo(videoPath, outputPath,
                    startMs, durationMs, fileFadeInfo);
        } else {
            result = MediaEditor.cutVideo(videoPath, outputPath,
                    startMs, durationMs);
        }
        ThreadManager.getMainHandler().post(new VideoCutResultTask(this, result));
    }
}
