/*
 * Runs a flip job on a media file. convertVideo checks the source through the callback and reads
 * the file prefix. startConvert then builds an output path in the temp directory and posts
 * ConvertTask on the shared background thread, with cmdString as its mode. Progress from the
 * inherited videoEditor is forwarded as ProgressEvent(2, percent), and ConvertResultTask and
 * ConvertDoneTask report the end through the same progress dialog, reached via getProgressDialog.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.part.AudioFlipPart;
import app.editor.base.BaseEditPresenter;
import app.media.FileUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;

public class VideoConvertPresenter extends BaseEditPresenter<AudioFlipPart> {
    /**
     * Lazily created on the first convert and reused with reset progress afterwards.
     */
    private ProgressDialogHelper progressDialog;

    public VideoConvertPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {
        // No request key is handled, so every call returns null.
        return null;
    }

    /**
     * Null videoData makes this a no-op. A failed directory creation shows a toast and posts
     * nothing, though the dialog was already created or reset.
     */
    private void startConvert(AudioExtractData videoData, String fileName, String cmdString) {
        if (videoData != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            AudioExtractData extractData = videoData;
            boolean isOK = (FileUtil.createDirectory(FileUtils.tempDirPath) != 3);
            if (!isOK) {
                String tip = activity.getResources().getString(R.string.tip_output_err);
                view.showToast(tip, 3);
            }

            // ".mp4" is the fallback. When MediaInfo prepares, the source's own suffix wins, so a
            // source reporting "mov" with prefix "a" writes tempDirPath + "a.mov".
            String fileSuffix = ".mp4";
            if (isOK) {

                String inPutPath = extractData.path;
                MediaInfo info = new MediaInfo(inPutPath);
                if (info.prepare()) {
                    fileSuffix = "." + info.fileSuffix;
                }
                String outPutPath = FileUtils.tempDirPath + fileName + fileSuffix;

                progressDialog.showDialog();
                videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        EventBus.getDefault().post(new ProgressEvent(2, percent));
                    }
                });
                ThreadManager.getThread("BackGround_HandlerThread").post(new ConvertTask(VideoConvertPresenter.this, inPutPath, outPutPath, cmdString));
            }
        }
    }

    /**
     * Static route for the convert task classes to the private dialog; null before the first
     * convert.
     */
    static ProgressDialogHelper getProgressDialog(VideoConvertPresenter presenter){
        return presenter.progressDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent request) {
        super.onActivityResult(requestCode, resultCode, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onEvent(long reqKey, Object... i) {
        super.onEvent(reqKey, i);
    }

    public void convertVideo(AudioExtractData videoData, String cmdString) {
        String tip;
        // The reply is unboxed, so it must be a non-null Boolean; false returns after a
        // source-error toast.
        boolean isOK = (Boolean) (callback.query(1048584L));
        if (!isOK) {
            tip = activity.getResources().getString(R.string.tip_source_err);
            view.showToast(tip, 3);
            return;
        }
        String filePrefix;
        filePrefix = (String) (callback.query(1048578L));
        startConvert(videoData, filePrefix, cmdString);

    }
}
