/*
 * Background step that hands the video paths, even-rounded size and destination path to
 * MediaEditor.joinVideos. It then posts the returned string to the main handler in a
 * VideoGridDone, where null means failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class VideoGridTask implements Runnable {
    final VideoGridPresenter presenter;
    final String[] videoPaths;
    final int width;
    final int height;
    final String desPath;
    VideoGridTask(VideoGridPresenter presenter, String[] videoPaths, int width, int height, String desPath) {
        this.presenter =presenter;
        this.videoPaths = videoPaths;
        this.width = width;
        this.height = height;
        this.desPath = desPath;
    }
    @Override
    public void run() {
        String joinedVideo = MediaEditor.joinVideos(videoPaths, width, height, desPath);
        ThreadManager.getMainHandler().post(new VideoGridDone(this, joinedVideo));
    }
}
