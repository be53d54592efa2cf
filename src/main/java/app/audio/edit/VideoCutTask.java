package app.audio.edit;

import app.fade.FileFadeInfo;
import app.media2.MediaEditor;
import app.threads.ThreadManager;

/**
 * Background half of a cut. A null result from MediaEditor means failure. The result goes to the
 * main thread because handling it touches the dialog and shows toasts.
 */
class VideoCutTask implements Runnable{
    FileFadeInfo fileFadeInfo;
    boolean fadeAllowed;
    String videoPath;
    String outputPath;
    long startMs;
    long endMs;
    PartVideoCutPresenter presenter;

    VideoCutTask(PartVideoCutPresenter presenter, FileFadeInfo fileFadeInfo, boolean fadeAllowed, String videoPath, String outputPath, long startMs, long endMs){
        this.presenter = presenter;
        this.fileFadeInfo = fileFadeInfo;
        this.fadeAllowed = fadeAllowed;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.startMs = startMs;
        this.endMs = endMs;
    }
    @Override
    public void run() {
        final String result;
        // A plain cut only when no fade is requested and a fast cut is allowed
        if (fileFadeInfo != null || !fadeAllowed) {
            result = MediaEditor.fadeVideo(videoPath, outputPath,
                    startMs, endMs, fileFadeInfo);
        } else {
            result = MediaEditor.cutVideo(videoPath, outputPath,
                    startMs, endMs);
        }
        ThreadManager.getMainHandler().post(new VideoCutResultTask(this, result));
    }
}
