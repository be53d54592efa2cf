/*
 * Renames the image file held in an ImageEditData to a new base name in its own folder, with a
 * progress dialog shown during the move. saveGif gets a go-ahead flag and the name from the
 * PresenterContext. doSaveGif builds the target path and posts a GifRenameTask to the background
 * handler thread. GifRenameCallback and GifRenameDone report back, using getDialog to close the
 * dialog.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import com.drarinex.musciextract.module.data.ImageEditData;
import dialog.ProgressDialogHelper;
import app.media3.FileUtils;
import app.detail.part.ImageConfirmPart;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class ImageGifPresenter extends BaseEditPresenter<ImageConfirmPart> {

    /**
     * Built on first use and reused with its progress reset; the callbacks reach it through
     * getDialog.
     */
    private ProgressDialogHelper dialog;

    public ImageGifPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Accessor for GifRenameCallback; returns null until a rename has begun.
     */
    static ProgressDialogHelper getDialog(ImageGifPresenter presenter) {
        return presenter.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        // Returns null for every key.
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

    //重命名文件
    public void saveGif(ImageEditData dataInfo) {
        // A null value for this key would throw on unboxing; false stops with a toast and nothing
        // else happens.
        boolean storageAvailable = (Boolean) callback.invoke(1048584L);
        if (!storageAvailable) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
        } else {
            String baseName = (String) callback.invoke(1048578L);
            doSaveGif(dataInfo, baseName);
        }
    }

    //重命名文件
    private void doSaveGif(ImageEditData dataInfo, String baseName) {
        // Null data ends the call before the dialog is touched.
        if (dataInfo == null)
            return;

        if (dialog == null) {
            dialog = new ProgressDialogHelper(activity);
        } else {
            dialog.resetProgress();
        }

        //创建输出目录
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);

        // Only state 3 aborts; other results continue.
        if (state == 3) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;
        }

        String srcPath = dataInfo.getPath();
        String suffix = "." + dataInfo.type;
        // The target is in the source's folder: with type "gif" and name "x", the path is the
        // getDirectoryPath string followed by "x.gif".
        String outPath = FileUtils.getDirectoryPath(srcPath) + baseName + suffix;

        // The dialog opens before posting, so it is visible before the callback can close it.
        dialog.showDialog();
        ThreadManager.getThread("BackGround_HandlerThread").post(new GifRenameTask(this, srcPath, outPath, dataInfo));
    }
}
