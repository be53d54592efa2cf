/*
 * Merges the audio items selected elsewhere on the screen into one .mp3 in the temp directory.
 * startMerge fetches the storage check, the output name and the selection through the presenter
 * callback, and rejects too few items. mergeAudio then shows the shared progress dialog, forwards
 * the editor's progress on EventBus, and queues a MergeTask. MergeTask and MergeResultTask
 * complete the run, and MergeResultTask reads the dialog back through the package-private getter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media.FileUtil;
import app.detail.part.ExportPartView;
import app.media3.FileUtils;
import app.threads.ThreadManager;

public class AudioMergePresenter extends BaseEditPresenter<ExportPartView> {
    /**
     * Created by the first mergeAudio and reset on later runs; MergeResultTask dismisses it on the
     * main thread.
     */
    private ProgressDialogHelper progressDialog;

    public AudioMergePresenter(Activity activity, PresenterContext presenterContext) {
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

    /**
     * These lifecycle and event overrides only delegate to the base presenter.
     */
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
    public void onEvent(long api, Object... parms) {
        super.onEvent(api, parms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startMerge(DetailUnitConf conf) {
        // The cast unboxes the callback result, so it must be a non-null Boolean.
        boolean hasStorageAccess = (boolean)callback.invoke(1048584L);
        if (!hasStorageAccess) {
            view.showToast(activity.getResources().getString(R.string.msg_need_permission), 3);
            return;
        }
        String outputName = (String)callback.invoke(1048578L);

        // The selection must be a non-null list of AudioAdapter.ItemData whose audioData is an
        // AudioEditData; the output name is read even when the count check below then rejects the
        // merge.
        ArrayList<AudioAdapter.ItemData> selectedDatas = (ArrayList<AudioAdapter.ItemData>)callback.invoke(67108866L);
        int dataCount = selectedDatas.size();
        // Example: with a minimum of 2 and one item selected, the require-merge toast is shown and
        // nothing runs.
        if (dataCount < conf.getMinDataCount()) {
            view.showToast(activity.getResources().getString(R.string.require_merge_audio), 3);
            return;
        }
        String[] originFiles = new String[dataCount];
        // Paths keep the order of the selected list, and that order is the order handed to
        // MergeTask.
        for (int i = 0; i < dataCount; i++) {
            AudioEditData audioEditData = (AudioEditData) selectedDatas.get(i).audioData;
            originFiles[i] = audioEditData.path;
        }
        mergeAudio(originFiles, outputName);
    }

    private void mergeAudio(final String[] audioFiles, String destName) {
        // The dialog is created or reset before the directory check, so a failed check leaves it
        // prepared but never shown.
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

        // The extension is .mp3 whatever the inputs are; for example, the name mix becomes the
        // temp directory path followed by mix.mp3.
        final String targetPath = FileUtils.tempDirPath + destName + ".mp3";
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
                new MergeTask(this, audioFiles, targetPath));
    }

}
