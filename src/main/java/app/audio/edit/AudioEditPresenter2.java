/*
 * Lets the user pick one audio file for the view, then merges audio into a source media file away
 * from the main thread. editAudio checks the context state and fetches a base name. doEditAudio
 * validates the input, prepares the temp directory and progress dialog, and posts an AudioEditTask
 * to the background handler thread. The result comes back through AudioEditResultTask on the main
 * handler, which reaches the dialog through getProgressDialog. Progress from the inherited
 * audioEditor is reposted on EventBus as ProgressEvent code 2.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import dialog.ProgressDialogHelper;
import app.media.FileUtil;
import org.greenrobot.eventbus.EventBus;
import app.threads.ThreadManager;
import app.media3.FileUtils;
import event.ProgressEvent;
import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.AudioExtractPart;

import java.util.ArrayList;

/**
 * 音频编辑控制器
 */

public class AudioEditPresenter2 extends BaseEditPresenter<AudioExtractPart> {


    /**
     * Created on the first edit and reused afterwards; it stays null until doEditAudio runs, so
     * every reader must null-check it.
     */
    private ProgressDialogHelper progressDialog;

    public AudioEditPresenter2(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Package-private so the result task in this package can dismiss the dialog; it returns null
     * if no edit has started yet.
     */
    ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pauses the view's playback whenever this presenter resumes; release reverses it by
        // resuming playback.
        view.pausePlayback();
    }

    @Override
    public void release() {
        super.release();

        view.resumePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 111 is the one pickAudio starts the picker with; cancelled results and
        // other codes are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            ArrayList<AudioFile> picList= intent.getParcelableArrayListExtra("ResultPickAudio");
            AudioEditData data = null;
            // Only the first non-null entry is converted, and the break skips the rest; an
            // all-null list leaves data null, so the view is not touched.
            for (AudioFile file : picList) {
                if (file != null) {
                    data = AudioEditData.fromAudioFile(file);
                    break;
                }
            }
            if (data != null) {
                view.setAudioData(data);
            }
        }
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long what, Object... args) {
        super.onEvent(what, args);
    }

    /**
     * 选择音频
     */
    public void pickAudio() {
        // Without an activity there is nothing to start the picker from, so the call does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AudioPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", true);
        // Limits the picker to a single audio file, which fits onActivityResult keeping only one
        // entry.
        intent.putExtra("MaxNumber", 1);
        intent.putExtra("MinNumber", 0);
        activity.startActivityForResult(intent, 111);
    }

    public void editAudio(String path, long duration, float videoVolume, String audio, long audioStart, long audioRangeDuration, long audioMaxDuration, float speed) {
        // Queries the context with key 1048584 for a Boolean; when it is false the
        // nnf_need_valid_filename message is shown and no edit starts.
        Boolean isRunning = (Boolean)callback.query(1048584L);
        if (!isRunning) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        // The base name from key 1048578 becomes the output file name in the temp directory.
        final String baseName = (String)callback.query(1048578L);

        doEditAudio(baseName, path, duration, videoVolume, audio, audioStart, audioRangeDuration, audioMaxDuration, speed);
    }

    private void doEditAudio(final String baseName, final String path,
                             final long duration, final float videoVolume, final String audio, final long audioStart, final long audioRangeDuration, final long audioMaxDuration, final float speed) {

        // An empty or null source path ends the call silently, before any dialog is created or
        // shown.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // One dialog serves every edit: a later edit resets its progress instead of building a new
        // one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            progressDialog.resetProgress();
        }

        int result = FileUtil.createDirectory(FileUtils.tempDirPath);

        // Result code 3 from createDirectory counts as failure; any other result lets the edit
        // continue.
        if (result == 3) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;

        }

        MediaInfo info = new MediaInfo(path);

        // prepare must succeed before fileSuffix can be read; the check also requires isHaveVideo,
        // otherwise the no_audio_stream message is shown.
        if (!info.prepare() || !info.isHaveVideo()) {
            view.showToast(activity.getResources().getString(R.string.no_audio_stream), 3);
            return;
        }

        // The output keeps the input's suffix: base name a with fileSuffix mp4 gives tempDirPath
        // followed by a.mp4.
        String suffix = "." + info.fileSuffix;
        final String outPath = FileUtils.tempDirPath + baseName + suffix;


        progressDialog.showDialog();

        // The listener is set before the task is posted; each percent is forwarded over EventBus
        // as ProgressEvent code 2, the progress code the other presenters here also use.
        audioEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
            @Override
            public void onProgress(AudioEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        // The merge runs on the background handler thread; the task carries every argument plus
        // this presenter for the result step.
        ThreadManager.getThread("BackGround_HandlerThread").post(new AudioEditTask(this, outPath, path, duration, videoVolume, audio, audioStart, audioRangeDuration, audioMaxDuration, speed));
    }

}
