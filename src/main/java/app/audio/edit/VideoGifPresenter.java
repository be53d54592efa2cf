/*
 * Turns the media in an ImageEditData into a .gif in the app's temp directory, with a progress
 * dialog and progress events. videoToGif asks the PresenterContext for a go-ahead flag and an
 * output name. doVideoToGif builds the output path, registers a progress listener on the inherited
 * videoEditor, and posts a VideoGifTask to the background handler thread. VideoGifCallback and
 * VideoGifDone finish the flow, reading the dialog through getDialog.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.data.ImageEditData;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.part.ImageEditPart;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class VideoGifPresenter extends BaseEditPresenter<ImageEditPart> {


    /**
     * Created lazily and reused with its progress reset; VideoGifCallback reads it through
     * getDialog.
     */
    private ProgressDialogHelper dialog;

    public VideoGifPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Accessor for VideoGifCallback; null until a conversion has started.
     */
    static ProgressDialogHelper getDialog(VideoGifPresenter presenter) {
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

    //转gif
    public void videoToGif(ImageEditData dataInfo) {
        // The callback must return a non-null Boolean, since unboxing null throws; false stops
        // with a toast.
        boolean storageAvailable = (Boolean) callback.invoke(1048584L);
        if (!storageAvailable) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
        } else {
            String baseName = (String) callback.invoke(1048578L);

            doVideoToGif(dataInfo, baseName);
        }
    }

    //转gif
    private void doVideoToGif(ImageEditData dataInfo, String baseName) {

        // Null data returns before the dialog is created or shown.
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

        // Only state 3 aborts; any other result continues.
        if (state == 3) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;
        }

        String ori_video_path = dataInfo.getPath();
        // The extension is always ".gif": name "anim" gives tempDirPath + "anim.gif".
        String outGifPath = FileUtils.tempDirPath + baseName + ".gif";

        dialog.showDialog();

        // Registered on each call before the task is queued; each percent is posted as a
        // ProgressEvent with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        ThreadManager.getThread("BackGround_HandlerThread").post(new VideoGifTask(this, ori_video_path, outGifPath));
    }

}
