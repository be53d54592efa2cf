/*
 * Cuts a time span out of one audio file, with optional fade in and fade out, into the temp
 * directory. startCut fetches the storage check, the output name and the fade settings through the
 * presenter callback. cutAudio then probes the source with MediaInfo, builds the target path with
 * the source's own suffix, shows the shared progress dialog, forwards the editor's progress and
 * queues a CutTask. CutTask and CutResultTask complete the run. The view's video is paused on
 * resume and released on release.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.fade.FileFadeInfo;
import app.media.FileUtil;
import app.detail.part.TrimPanel;
import app.media3.FileUtils;
import app.threads.ThreadManager;

public class PartAudioCutPresenter extends BaseEditPresenter<TrimPanel> {
    /**
     * Created by the first cutAudio and reset on later runs; CutResultTask dismisses it on the
     * main thread.
     */
    private ProgressDialogHelper progressDialog;

    public PartAudioCutPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    /**
     * Answers no api code: every call returns null.
     */
    @Override
    public <T> T invoke(long api, Object... parms) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void release() {
        super.release();
        // The view's video is released after the base release has run.
        view.releaseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the screen pauses the view's video rather than continuing it.
        view.pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(long api, Object... parms) {
        super.onEvent(api, parms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startCut(AudioEditData data, long startTime, long duration) {
        // The cast unboxes the callback result, so it must be a non-null Boolean.
        boolean hasStorageAccess = (boolean)callback.invoke(1048584L);
        if (!hasStorageAccess) {
            view.showToast(activity.getResources().getString(R.string.msg_need_permission), 3);
            return;
        }
        String outputName = (String)callback.invoke(1048578L);
        FileFadeInfo fileFadeInfo = (FileFadeInfo) callback.invoke(70368744177666L);
        // A fade counts only if at least one of the two flags is on. Example: the name song with a
        // start fade becomes song_fade. With no flag on, the info is set to null, so CutTask gets
        // no fade and the name stays as it is.
        if (fileFadeInfo != null && (fileFadeInfo.startFadeEnable || fileFadeInfo.endFadeEnable)) {
            //有淡入淡出的操作
            outputName = outputName + "_fade";
        } else {
            fileFadeInfo = null;
        }

        if (fileFadeInfo != null) {
            Log.i("PartAudioCutPresenter", "fileFadeInfo:" + fileFadeInfo.toString());
        }
        cutAudio(data, outputName, startTime, duration, fileFadeInfo);
    }
    private void cutAudio(AudioEditData data, String audioName, long startTime, long duration, FileFadeInfo fileFadeInfo) {
        // A null data returns without any message and before the dialog is touched.
        if (data == null) return;
        // The dialog is created or reset before the directory and media checks, so a failed check
        // leaves it prepared but never shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            progressDialog.resetProgress();
        }
        int dirCreated = FileUtil.createDirectory(FileUtils.tempDirPath);
        if (3 == dirCreated) {
            view.showToast(activity.getResources().getString(R.string.cant_access_storage), 3);
            return;
        }
        String sourcePath = data.getPath();
        MediaInfo info = new MediaInfo(sourcePath);
        // The source must prepare and contain an audio track; otherwise the run stops with the
        // something-went-wrong toast.
        if (!info.prepare() || !info.isHaveAudio()) {
            view.showToast(activity.getResources().getString(R.string.baby_file_sth_go_wrong), 3);
            return;
        }
        // The output keeps the source's suffix. Example: with suffix mp3 and the name song_fade,
        // the target is the temp directory path followed by song_fade.mp3.
        String fileSuffix = "." + info.fileSuffix;
        String targetPath = FileUtils.tempDirPath + audioName + fileSuffix;

        progressDialog.showDialog();
        // Each run replaces the listener, so only the latest run's percentages are posted as
        // ProgressEvent code 2.
        audioEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
            @Override
            public void onProgress(AudioEditor v, int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });
        ThreadManager.getThread("BackGround_HandlerThread").execute(
                new CutTask(this, sourcePath, targetPath, startTime, duration, fileFadeInfo));
    }

}
