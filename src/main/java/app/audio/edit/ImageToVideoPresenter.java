/*
 * Converts one ImageEditData into an mp4 in FileUtils.tempDirPath. onImageConvertClick checks the
 * filename state in the presenter context and calls encodeImageVideo. That method prepares the
 * shared progress dialog, forwards the inherited videoEditor's progress as ProgressEvent(2,
 * percent) and queues an ImageToVideoTask on the background thread. ImageToVideoDone later closes
 * the dialog and reports the result; the lifecycle overrides only forward to the base class.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.data.ImageEditData;

import app.editor.base.BaseEditPresenter;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media.FileUtil;
import app.detail.part.ImageSubmitPart;
import app.threads.ThreadManager;

public class ImageToVideoPresenter extends BaseEditPresenter<ImageSubmitPart> {
    /**
     * Null until the first conversion creates it, then reused; ImageToVideoDone reads it through
     * getProgressDialog and checks it for null.
     */
    private ProgressDialogHelper progressDialog = null;

    public ImageToVideoPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    static ProgressDialogHelper getProgressDialog(ImageToVideoPresenter presenter) {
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

    public void onImageConvertClick(ImageEditData editData) {
        // The query must answer with a Boolean; false stops with the nnf_need_valid_filename
        // toast.
        if (!(Boolean) callback.query(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        String filename = (String) callback.query(1048578L);

        // editData is passed on unchecked; encodeImageVideo is where a null value stops.
        encodeImageVideo(editData, filename);
    }

    /**
     * 在后台线程把 editData 转换为临时目录下的 mp4 文件，并通过事件上报进度
     */
    private void encodeImageVideo(ImageEditData editData, String nameSuffix) {
        // Null data returns before the dialog is created or shown.
        if (null == editData) {
            return;
        }
        if (null == progressDialog) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            progressDialog.resetProgress();
        }

        int resultCode = FileUtil.createDirectory(FileUtils.tempDirPath);
        // Result code 3 from createDirectory aborts with a toast before the dialog is shown or the
        // listener is set.
        if (3 == resultCode) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;
        }

        String sourcePath = editData.getPath();
        // The output is always nameSuffix plus .mp4 directly under tempDirPath, whatever the
        // source's extension.
        String desPath = FileUtils.tempDirPath + nameSuffix + ".mp4";
        progressDialog.showDialog();
        // The listener is set before the task is queued, and each percent becomes ProgressEvent(2,
        // percent).
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(final VideoEditor videoEditor, final int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        ThreadManager.getThread("BackGround_HandlerThread").execute(new ImageToVideoTask(this, sourcePath, desPath));
    }

}
