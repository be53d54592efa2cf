/*
 * Renames a file in one step and reports the outcome on the main thread: run moves inputPath to
 * outputPath, logs both paths, then posts an ExtractCallback to the main handler with the rename
 * result and the output path.
 */
package app.audio.edit;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.musciextract.module.data.AudioExtractData;
import app.log.Logger;
import app.threads.ThreadManager;

import java.io.File;

class RenameExtractTask implements Runnable {
    final AudioExtractPresenter4 presenter;
    final String inputPath;
    final String outputPath;
    final AudioExtractData data;

    RenameExtractTask(AudioExtractPresenter4 presenter, String inputPath, String outputPath, AudioExtractData data) {
        this.presenter = presenter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.data = data;
    }

    @Override
    public void run() {
        File sourcefile = new File(inputPath);
        File destfile = new File(outputPath);
        boolean rename_state = LanSongFileUtil.renameFile(sourcefile, destfile);
        Logger.info("PartVideoRenamePresenter", "ori_video_path:" + inputPath + " out_video_path:" + outputPath);
        // The output path is posted even when the rename fails; rename_state goes along with it.
        String temp = outputPath;
        ThreadManager.getMainHandler().post(new ExtractCallback(this, rename_state, temp));
    }
}
