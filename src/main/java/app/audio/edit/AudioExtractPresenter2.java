/*
 * Checks that the current source is usable, reads a file prefix from the PresenterContext callback
 * and posts a WebpExtractTask on the shared background handler thread, which writes into the temp
 * directory. extractAudio is the entry point and calls startExtract. startExtract owns one lazily
 * created progress dialog, which the task classes reach through the static getProgressDialog.
 * invoke answers every key with null, and the lifecycle overrides only forward to
 * BaseEditPresenter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.part.AudioSavePart;
import app.editor.base.BaseEditPresenter;
import app.media.FileUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import dialog.ProgressDialogHelper;
import app.detail.PresenterContext;

import java.util.HashMap;

/**
 * Presenter for the extract screen. It follows the cut flow: the task receives the source path
 * and an output path built from the prefix, and success reports the string MediaEditor returns.
 */
public class AudioExtractPresenter2 extends BaseEditPresenter<AudioSavePart> {
    /**
     * Null until the first extract; later extracts reuse it after resetting its progress.
     */
    private ProgressDialogHelper progressDialog;

    public AudioExtractPresenter2(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {
        return null;
    }

    /**
     * No effect for null videoData. If the temp directory cannot be created, only a toast is shown
     * and no task is posted.
     */
    private void startExtract(AudioExtractData videoData, String filePrefix) {
        if (videoData != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            AudioExtractData extractData = videoData;
            // Only a return of 3 from createDirectory counts as failure.
            boolean isOK = (FileUtil.createDirectory(FileUtils.tempDirPath) != 3);
            if (!isOK) {
                String tip = activity.getResources().getString(R.string.tip_output_err);
                view.showToast(tip, 3);
            }

            if (isOK) {
                String inPutPath = extractData.getPath();
                MediaInfo info = new MediaInfo(inPutPath);
                if (info.prepare()) {
                    info.isHaveVideo();
                }
                HashMap<String, String> suffixMap = FileUtils.suffixMap;

                progressDialog.showDialog();
                // The dialog is shown before the task is posted; with prefix "clip" the output
                // path is tempDirPath + "clip.webp".
                ThreadManager.getThread("BackGround_HandlerThread").post(new WebpExtractTask(AudioExtractPresenter2.this, inPutPath,
                        FileUtils.tempDirPath + filePrefix + ".webp"));
            }
        }
    }

    static ProgressDialogHelper getProgressDialog(AudioExtractPresenter2 presenter){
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

    public void extractAudio(final AudioExtractData videoData) {
        String tip;
        // The reply is unboxed, so the callback must answer with a non-null Boolean; false stops
        // with a source-error toast.
        boolean isOK = (Boolean) (callback.query(1048584L));
        if (!isOK) {
            tip = activity.getResources().getString(R.string.tip_source_err);
            view.showToast(tip, 3);
            return;
        }
        String filePrefix;
        filePrefix = (String) (callback.query(1048578L));
        startExtract(videoData, filePrefix);
    }
}
