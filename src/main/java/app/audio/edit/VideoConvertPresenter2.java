/*
 * Rotates a video by a given degree into the app's temp directory, with a progress dialog and
 * progress events while the work runs. convertVideo gets a go-ahead flag and an output name from
 * the PresenterContext. doConvertVideo then picks the output suffix from the source's media info
 * and registers a progress listener on the inherited videoEditor. Last, it posts a
 * VideoConvertTask to the background handler thread, and VideoConvertCallback and VideoConvertDone
 * report the result.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.part.AudioExtractPart2;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class VideoConvertPresenter2 extends BaseEditPresenter<AudioExtractPart2> {

    /**
     * Created lazily and reused with its progress reset; read by VideoConvertCallback through
     * getDialog.
     */
    private ProgressDialogHelper dialog;

    public VideoConvertPresenter2(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Accessor for VideoConvertCallback; null until doConvertVideo has run past its path check.
     */
    static ProgressDialogHelper getDialog(VideoConvertPresenter2 presenter) {
        return presenter.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        // Answers no queries: null for every key.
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

    public void convertVideo(String path, String degree) {
        // The callback must give a non-null Boolean here, since unboxing null throws; false stops
        // with a toast.
        boolean storageAvailable = (Boolean) callback.invoke(1048584L);
        if (!storageAvailable) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
        } else {
            String mybin_path = (String) callback.invoke(1048578L);
            doConvertVideo(path, mybin_path, degree);
        }
    }

    //视频转码
    private void doConvertVideo(String ori_video_path, String out_name, String degree) {
        // TextUtils.isEmpty rejects both null and "", so no dialog appears for a missing path.
        if (TextUtils.isEmpty(ori_video_path)) {
            return;
        }

        if (dialog == null) {
            dialog = new ProgressDialogHelper(activity);
        } else {
            dialog.resetProgress();
        }

        //创建输出目录
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);

        // Only state 3 aborts; other results continue.
        if (state == 3) {
            String storge_no = activity.getResources().getString(R.string.create_out_dir_fail);
            view.showToast(storge_no, 3);
            return;
        }

        MediaInfo mediaInfo = new MediaInfo(ori_video_path);
        String out_suffix;
        // The output keeps the source's suffix when MediaInfo can read the file; otherwise it
        // falls back to ".mp4", so name "out" gives tempDirPath + "out.mp4".
        if (mediaInfo.prepare()) {
            out_suffix = "." + mediaInfo.fileSuffix;
        } else {
            out_suffix = ".mp4";
        }
        // Unlike the rename presenters, the output goes into the temp directory created above.
        String out_video_path = FileUtils.tempDirPath + out_name + out_suffix;

        dialog.showDialog();

        // Registered on every call before the task is queued; each reported percent becomes a
        // ProgressEvent with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        // The degree string is passed through unchanged as the task's rotation.
        ThreadManager.getThread("BackGround_HandlerThread").post(new VideoConvertTask(this, ori_video_path, out_video_path, degree));
    }

}
