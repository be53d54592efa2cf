/*
 * Runs a delogo job over a rectangle. cropVideo checks the source and reads the file prefix and
 * the rectangle from the callback, stopping with a toast when either check fails. startCrop then
 * prepares the shared progress dialog, picks an output suffix, forwards editor progress as
 * ProgressEvent(2, percent) and posts CropTask on the background thread. CropResultTask and
 * CropDoneTask finish the job through getProgressDialog and onVideoSuccess.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.part.DirectSavePart;
import app.media.FileUtil;
import app.media3.FileUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;
import app.threads.ThreadManager;

public class VideoCropPresenter extends BaseEditPresenter<DirectSavePart> {
    /**
     * Null until the first crop that reaches startCrop; reused afterwards with its progress reset.
     */
    private ProgressDialogHelper progressDialog;

    public VideoCropPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {
        // Answers no request key; always null.
        return null;
    }

    /**
     * No effect for null videoData. If the temp directory cannot be created, only a toast is shown
     * and no task is posted.
     */
    private void startCrop(AudioExtractData videoData, String fileName, Rect rect) {
        if (videoData != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            AudioExtractData extractData = videoData;
            // Only a return of 3 from createDirectory is treated as failure.
            boolean isOK = (FileUtil.createDirectory(FileUtils.tempDirPath) != 3);
            if (!isOK) {
                String tip = activity.getResources().getString(R.string.tip_output_err);
                view.showToast(tip, 3);
            }

            String fileSuffix;
            if (isOK) {
                String inPutPath = extractData.getPath();
                MediaInfo info = new MediaInfo(extractData.path);
                // Falls back to ".mp4" when MediaInfo cannot prepare. Otherwise a source reporting
                // "mkv" with prefix "clip" writes tempDirPath + "clip.mkv".
                fileSuffix = ".mp4";
                if (info.prepare()) {
                    fileSuffix = "." + info.fileSuffix;
                }

                String outPutPath = FileUtils.tempDirPath + fileName + fileSuffix;
                progressDialog.showDialog();
                // Each percent reported by the inherited videoEditor is posted on EventBus as a
                // ProgressEvent with code 2.
                videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        EventBus.getDefault().post(new ProgressEvent(2, percent));
                    }
                });
                ThreadManager.getThread("BackGround_HandlerThread").post(new CropTask(VideoCropPresenter.this, inPutPath, outPutPath, rect));
            }
        }
    }

    /**
     * Package-level static access to the private dialog for the crop task classes; null before the
     * first crop.
     */
    static ProgressDialogHelper getProgressDialog(VideoCropPresenter presenter){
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

    public void cropVideo(AudioExtractData videoData) {
        String tip;
        boolean isOK = (Boolean) (callback.query(1048584L));
        if (!isOK) {
            tip = activity.getResources().getString(R.string.tip_source_err);
            ((DirectSavePart)view).showToast(tip, 3);
            return;
        }
        String filePrefix;
        filePrefix = (String) (callback.query(1048578L));
        // A null rectangle aborts with a crop-error toast before startCrop, so in that case no
        // dialog is created or reset.
        Rect rect = (Rect) (callback.query(288230376151711746L));
        if (rect == null) {
            String tip2 = activity.getResources().getString(R.string.tip_crop_err);
            ((DirectSavePart)view).showToast(tip2, 3);
            return;
        }

        startCrop(videoData, filePrefix, rect);

    }
}
