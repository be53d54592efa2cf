/*
 * Runs audio conversion for the edit screen. startAudioEdit asks the host callback whether export
 * is allowed and which relative folder to use, then editAudio shows a progress dialog, checks free
 * space and posts an ExtractTask to the "BackGround_HandlerThread". ExtractTask converts on that
 * thread and hands the result to ExtractResult on the main handler, which closes the dialog
 * through getEditorHelper and reports success or failure. Progress reaches other screens as
 * ProgressEvent posts on EventBus.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;

import app.detail.PresenterContext;
import app.detail.part.AudioEditView;
import dialog.ProgressDialogHelper;
import app.editor.base.BaseEditPresenter;
import event.ProgressEvent;
import app.media.FileUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;

public class AudioEditPresenter extends BaseEditPresenter<AudioEditView> {
    /**
     * Created on the first edit and reused afterwards, with its progress reset each time; it stays
     * null until editAudio runs with non-null data.
     */
    private ProgressDialogHelper editorHelper;

    public AudioEditPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    /**
     * Package-level access so ExtractResult can close the dialog; it returns null if no edit has
     * created the helper yet.
     */
    static ProgressDialogHelper getEditorHelper(AudioEditPresenter presenter) {
        return presenter.editorHelper;
    }

    @Override
    public <T> T invoke(long action, Object...args) {
        switch ((int) action) {
            default:
                return null;
        }
    }

    @Override
    public void onEvent(long action, Object...args) {
        super.onEvent(action, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startAudioEdit(AudioEditData audioEditData, String newName, String mode) {
        // The callback's answer is cast to Boolean, so the query must return a Boolean; on false
        // the user sees a tip and nothing is converted.
        boolean canExport = (Boolean) callback.query(1048584L);
        if (!canExport) {
            view.showTip(activity.getResources().getString(R.string.feature_audio_exceeds_3), 3);
            return;
        }

        // The relative folder comes from the callback and becomes the middle segment of the output
        // path.
        String relativeFolderPath = (String) callback.query(1048578L);
        editAudio(audioEditData, relativeFolderPath, newName, mode);
    }

    private void editAudio(AudioEditData videoEditData, String relativeFolderPath, String createdFileName, String mode) {
        // Null data does nothing: no dialog is shown and no task is posted.
        if (videoEditData != null) {
            if (this.editorHelper == null) {
                this.editorHelper = new ProgressDialogHelper(activity);
            } else {
                this.editorHelper.resetProgress();
            }

            // The helper is created or reset before this check, but on a return here showDialog
            // has not run, so no dialog appears.
            if (FileUtil.checkAvailableSpace(FileUtils.tempDirPath) == 3) {
                view.showTip(activity.getResources().getString(R.string.feature_no_space), 3);
                return;
            }

            final String videoPath = videoEditData.getPath();
            // The stored type gets a leading dot, so a type "mp3" becomes ".mp3"; it is passed to
            // the task as a separate argument and is not added to outPutPath.
            String type = "." + videoEditData.getType();
            // The three parts are joined without added separators, so "T/" + "m/" + "x" gives
            // "T/m/x"; each part must carry its own slashes.
            String outPutPath = FileUtils.tempDirPath + relativeFolderPath + createdFileName;

            this.editorHelper.showDialog();
            // Each percent is sent as a ProgressEvent of kind 2 on the thread the editor calls
            // back on.
            audioEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
                @Override
                public void onProgress(AudioEditor v, int percent) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
                }
            });
            final ExtractTask task = new ExtractTask(AudioEditPresenter.this, videoPath, outPutPath, type, createdFileName, mode);
            // Conversion runs off the main thread. ExtractTask later posts its result back to the
            // main handler.
            ThreadManager.getThread("BackGround_HandlerThread").post(task);
        }
    }
}
