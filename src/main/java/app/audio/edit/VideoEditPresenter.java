/*
 * Resizes a video into an .mp4 in the app's temp directory, with a progress dialog and progress
 * events during the work. editVideo reads a go-ahead flag, an output name, a target size Pair and
 * a resize type from the PresenterContext. doEditVideo then registers a progress listener on the
 * inherited videoEditor and posts a VideoEditTask to the background handler thread.
 * VideoEditCallback and VideoEditDone report back through getDialog and onVideoSuccess.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.part.AudioPathPart;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class VideoEditPresenter extends BaseEditPresenter<AudioPathPart> {

    /**
     * Built on first use, then reset and reused; read by VideoEditCallback through getDialog.
     */
    private ProgressDialogHelper dialog;

    public VideoEditPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Accessor for VideoEditCallback; null before the first edit.
     */
    static ProgressDialogHelper getDialog(VideoEditPresenter presenter) {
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

    //编辑视频的大小
    public void editVideo(String path) {
        // A null Boolean here would throw on unboxing; false ends with a toast.
        boolean storageAvailable = (Boolean) callback.invoke(1048584L);
        if (!storageAvailable) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
        } else {
            String baseName = (String) callback.invoke(1048578L);
            Pair size = (Pair) callback.invoke(18014398509481986L);
            // Like the flag above, this Integer is unboxed, so the callback must supply a value
            // for this key.
            int type = (Integer) callback.invoke(18014398509481988L);
            doEditVideo(path, baseName, size, type);
        }
    }

    //编辑视频的大小
    private void doEditVideo(String ori_video_path, String baseName, Pair size, int resizeType) {
        //初始化
        if (dialog == null) {
            // Unlike the other presenters, no check on the path comes before the dialog is set up.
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
        // The suffix is fixed: name "clip" gives tempDirPath + "clip.mp4" whatever the source
        // format.
        String out_video_path = FileUtils.tempDirPath + baseName + ".mp4";

        dialog.showDialog();

        // Set on every call before the task is queued; each percent is posted as a ProgressEvent
        // with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        // The size Pair and resize type go to the task unchanged.
        ThreadManager.getThread("BackGround_HandlerThread").post(new VideoEditTask(this, ori_video_path, out_video_path, size, resizeType));
    }

}
