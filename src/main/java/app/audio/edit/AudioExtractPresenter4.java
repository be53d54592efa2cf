/*
 * Renames the audio file held in an AudioExtractData to a new base name in the same folder, with a
 * progress dialog shown while the move runs on the background handler thread. extractAudio asks
 * the shared PresenterContext whether to go on and for the new name. doExtractAudio then builds
 * the target path and posts a RenameExtractTask. ExtractCallback and ExtractDone finish the flow,
 * reaching this presenter's private dialog through getDialog.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import com.drarinex.musciextract.module.data.AudioExtractData;
import dialog.ProgressDialogHelper;
import app.media3.FileUtils;
import app.detail.part.AudioConfirmPart;
import app.media.FileUtil;
import app.threads.ThreadManager;

/**
 * 音频文件重命名
 */
public class AudioExtractPresenter4 extends BaseEditPresenter<AudioConfirmPart> {


    /**
     * Created on the first rename and reused after that, with its progress reset; the callbacks in
     * this package read it through getDialog.
     */
    private ProgressDialogHelper dialog;

    public AudioExtractPresenter4(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Package-level accessor for ExtractCallback; returns null if no rename has started on this
     * presenter.
     */
    static ProgressDialogHelper getDialog(AudioExtractPresenter4 presenter) {
        return presenter.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        // Answers no queries: every key gives null.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onEvent(long key, Object... args) {

        super.onEvent(key, args);
    }

    //音频文件重命名
    public void extractAudio(AudioExtractData audioData) {
        // The callback must return a non-null Boolean for this key, because unboxing null throws
        // NullPointerException; false ends the call with a toast.
        boolean storageAvailable = (Boolean) callback.invoke(1048584L);
        if (!storageAvailable) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
        } else {
            String mybin_path = (String) callback.invoke(1048578L);
            doExtractAudio(audioData, mybin_path);
        }
    }

    //音频文件重命名
    private void doExtractAudio(AudioExtractData dataInfo, String out_name) {

        // Null data returns before any dialog is created or shown.
        if (dataInfo == null) {
            return;
        }

        if (dialog == null) {
            dialog = new ProgressDialogHelper(activity);
        } else {
            dialog.resetProgress();
        }

        //创建输出目录
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);

        // Only state 3 aborts; any other result from createDirectory lets the rename go ahead.
        if (state == 3) {
            String storge_no = activity.getResources().getString(R.string.create_out_dir_fail);
            view.showToast(storge_no, 3);
            return;
        }

        String ori_video_path = dataInfo.getPath();
        String suffix = "." + dataInfo.getType();
        // The target stays beside the source: for type "mp3" and name "b", the path is the string
        // from getDirectoryPath followed by "b.mp3".
        String out_video_path = FileUtils.getDirectoryPath(ori_video_path) + out_name + suffix;

        // Shown before the task is posted, so it is up before the callback can dismiss it.
        dialog.showDialog();
        ThreadManager.getThread("BackGround_HandlerThread").post(new RenameExtractTask(this, ori_video_path, out_video_path, dataInfo));
    }

}
