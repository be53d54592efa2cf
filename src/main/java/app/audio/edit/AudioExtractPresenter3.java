/*
 * Starts extraction of one or more media files chosen through the presenter context.
 * onExtractClick builds the ordered path list, and extractAudioFile queues one AudioExtractTask
 * per path on the background thread, each writing into FileUtils.tempDirPath. The progressDialog
 * field is shared by every task of a batch, and AudioExtractDone reads it back through
 * getProgressDialog. The lifecycle overrides only forward to the base class, and invoke always
 * returns null.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarinex.musciextract.module.data.AudioExtractData;

import app.editor.base.BaseEditPresenter;
import dialog.ProgressDialogHelper;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media.FileUtil;
import app.detail.part.AudioSubmitPart;
import app.threads.ThreadManager;

import java.util.ArrayList;

public class AudioExtractPresenter3 extends BaseEditPresenter<AudioSubmitPart> {
    /**
     * Null until the first extraction creates it, then reused for later ones; AudioExtractDone
     * checks it for null before dismissing.
     */
    private ProgressDialogHelper progressDialog = null;

    public AudioExtractPresenter3(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Package-level accessor so AudioExtractDone can reach the private dialog.
     */
    static ProgressDialogHelper getProgressDialog(AudioExtractPresenter3 presenter) {
        return presenter.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long key, Object... args) {
        super.onEvent(key, args);
    }

    public void onExtractClick(AudioExtractData data) {
        // The query must answer with a Boolean; false stops with the nnf_need_valid_filename toast
        // before any path is read.
        if (!(Boolean) callback.query(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        String filename = (String) callback.query(1048578L);

        // The data's own path comes first, then the extra paths from the context. With filename
        // clip and three paths, the outputs are clip, clip_1 and clip_2, and only the third call
        // gets isLast true.
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(data.getPath());
        ArrayList<String> addList = (ArrayList<String>) callback.query(4611686018427387906L);
        // The extra-path query must return a list; an empty one leaves a single file named exactly
        // filename.
        pathList.addAll(addList);
        int listSize = pathList.size();
        for (int i = 0; i < listSize; i++) {
            extractAudioFile(pathList.get(i), filename + (i > 0 ? "_" + i : ""), i == listSize - 1);
        }
    }

    /**
     * 在后台线程处理 path，结果保存到临时目录，扩展名与源文件相同
     */
    private void extractAudioFile(String path, String nameSuffix, boolean isLast) {
        // Null or empty paths are skipped before the dialog is touched.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (null == progressDialog) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            // A reused dialog has its progress reset, so each file starts from zero.
            progressDialog.resetProgress();
        }

        int resultCode = FileUtil.createDirectory(FileUtils.tempDirPath);
        // Result code 3 from createDirectory aborts this file with a toast; the dialog has been
        // prepared but not yet shown.
        if (3 == resultCode) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;
        }

        // The output keeps the source extension joined after a dot. With extension mp4 and name
        // clip_1, desPath is tempDirPath followed by clip_1.mp4; no separator is added here.
        String extension = "." + FileUtils.getFileExtension(path);
        String desPath = FileUtils.tempDirPath + nameSuffix + extension;
        progressDialog.showDialog();
        ThreadManager.getThread("BackGround_HandlerThread").execute(new AudioExtractTask(this, path, desPath, isLast));
    }

}
