/*
 * Does the cover edit off the main thread. Removal extracts the audio to outputPath. Adding or
 * replacing first exports the chosen image, then embeds it. The resulting path, or null when the
 * export fails, goes with an error string id to CoverResultTask on the main handler.
 */
package app.audio.edit;

import android.text.TextUtils;

import com.drarinex.musciextract.R;

import app.media2.MediaEditor;
import app.media.AudioCoverUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;

class CoverTask implements Runnable {

    final AudioCoverPresenter presenter;

    final boolean removeCover;

    final String audioPath;

    final String outputPath;

    final String coverPath;

    CoverTask(AudioCoverPresenter presenter, boolean removeCover,
              String audioPath, String outputPath,
              String coverPath) {
        this.presenter = presenter;
        this.removeCover = removeCover;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.coverPath = coverPath;
    }

    @Override
    public void run() {
        String exportedCoverPath = null;
        String targetPath;
        // Stays err_cmd unless the image export fails, so an empty result from MediaEditor is
        // reported with err_cmd.
        int errorResId = R.string.err_cmd;
        if (removeCover) {
            // 删除封面
            targetPath = MediaEditor.extractAudio(audioPath, outputPath);
        } else {
            exportedCoverPath = AudioCoverUtil.exportCoverImage(
                    presenter.activity.getApplicationContext(), coverPath);
            if (TextUtils.isEmpty(exportedCoverPath)) {
                // 封面图导出失败，无可用封面
                targetPath = null;
                errorResId = R.string.selected_img_invalid;
            } else {
                // 添加/替换封面：将导出的封面图嵌入音频
                targetPath = MediaEditor.addCoverArt(audioPath, exportedCoverPath, outputPath);
            }
        }
        // The exported image is deleted before the result is posted, whether or not the embed
        // worked; a failed export leaves nothing to delete.
        if (!TextUtils.isEmpty(exportedCoverPath)) {
            FileUtils.deleteFile(exportedCoverPath);
        }
        ThreadManager.getMainHandler().post(new CoverResultTask(this, targetPath, errorResId));
    }
}
