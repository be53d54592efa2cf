/*
 * Runs on the background handler thread. It moves the file from inputPath to outputPath with
 * LanSongFileUtil.renameFile, logs both paths, and posts a GifRenameCallback with the outcome to
 * the main handler.
 */
package app.audio.edit;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.musciextract.module.data.ImageEditData;
import app.log.Logger;
import app.threads.ThreadManager;

import java.io.File;

class GifRenameTask implements Runnable {
    final ImageGifPresenter presenter;
    final String inputPath;
    final String outputPath;
    final ImageEditData data;

    GifRenameTask(ImageGifPresenter presenter, String inputPath, String outputPath, ImageEditData data) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.data = data;
    }

    @Override
    public void run() {
        File sourcefile = new File(inputPath);
        File destfile = new File(outputPath);
        // This boolean is the only success signal the callback gets.
        boolean rename_state = LanSongFileUtil.renameFile(sourcefile, destfile);
        Logger.info("PartGifRenamePresenter", "ori_file_path:" + inputPath + " out_file_path:" + outputPath);
        // The output path is passed whatever the outcome; the callback chain uses it only on
        // success.
        String temp = outputPath;
        ThreadManager.getMainHandler().post(new GifRenameCallback(this, rename_state, temp));
    }
}
