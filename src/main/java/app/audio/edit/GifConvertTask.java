/*
 * Carries the arguments of one GIF conversion. When run on the background thread, it calls
 * MediaEditor.convertVideoToGifByPiece and posts the result, where null means failure, to the main
 * handler inside a GifConvertResultTask.
 */
package app.audio.edit;

import android.util.Pair;

import app.threads.ThreadManager;
import app.media2.MediaEditor;

/**
 * 合成任务
 */
class GifConvertTask implements Runnable {
    final Pair size;
    final String start;
    final String duration;
    final int fps;
    final String path;
    final String outPath;
    final GifConvertPresenter presenter;

    /**
     * The input path arrives as inFilePath and is stored in path; on success the refresh step
     * reads only outPath.
     */
    GifConvertTask(GifConvertPresenter presenter, final String inFilePath, final String outPath, final String start, final String duration, final int fps, final Pair size) {
        this.presenter = presenter;
        this.path = inFilePath;
        this.outPath = outPath;
        this.start = start;
        this.duration = duration;
        this.fps = fps;
        this.size = size;
    }

    @Override
    public void run() {
        final String ret = MediaEditor.convertVideoToGifByPiece(path, outPath, start, duration, fps, size);
        ThreadManager.getMainHandler().post(new GifConvertResultTask(this, ret));
    }
}
