/*
 * Extracts frames from a video into jpeg files named after a base name, off the main thread, and
 * hands the resulting paths to the context. extractAudio checks the context state and fetches the
 * base name. doExtract prepares the dialog and temp directory and posts the work to the background
 * handler thread, which posts its result back to the main handler. The base name is kept in a
 * field so release and the background job can clear the frame files tied to it.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.data.AudioExtractData;

import dialog.ProgressDialogHelper;
import app.media.FileUtil;
import org.greenrobot.eventbus.EventBus;
import app.threads.ThreadManager;
import app.media2.MediaEditor;
import app.media3.FileUtils;
import event.ProgressEvent;
import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.AudioExtractSeekPanel;

import java.util.ArrayList;

public class AudioExtractPresenter extends BaseEditPresenter<AudioExtractSeekPanel> {

    /**
     * Created on the first extraction and reused afterwards; it is null until then, so the result
     * step null-checks it.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Base name of the latest extraction, shared by the background job and release; it is null if
     * no extraction has started.
     */
    private String baseName;

    public AudioExtractPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void release() {
        super.release();
        // Clears the jpeg frame files with the stored base name plus _frame_ prefix when the
        // presenter is released.
        LanSongFileUtil.deleteNameFiles(baseName + "_frame_", "jpeg");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long what, Object... args) {
        super.onEvent(what, args);
    }

    public void extractAudio(AudioExtractData video,  float frameRate, int qscale) {

        // Queries the context with key 1048584 for a Boolean; when it is false the
        // nnf_need_valid_filename message is shown and nothing is extracted.
        Boolean isRunning = (Boolean)callback.query(1048584L);
        if (!isRunning) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        final String baseName = (String)callback.query(1048578L);
        doExtract(video, baseName, frameRate, qscale);
    }

    private void doExtract(final AudioExtractData mVideo,final String baseName, float frameRate, int qscale) {

        // A null video makes the call do nothing, with no dialog and no message.
        if (mVideo != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            int result = FileUtil.createDirectory(FileUtils.tempDirPath);

            // Result code 3 from createDirectory ends the call with create_out_dir_fail; at that
            // point the dialog has been created or reset but not shown.
            if (result == 3) {
                view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
                return;
            }

            final String videoPath = mVideo.getPath();
            progressDialog.showDialog();
            videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                @Override
                public void onProgress(VideoEditor v, int percent) {
                    EventBus.getDefault().post(new ProgressEvent(2, percent));
                }
            });

            // Stored before the job is posted, so the background deletion and a later release use
            // the same base name.
            this.baseName = baseName;

            ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
                @Override
                public void run() {

                    // Deletes existing jpeg frames under the stored base name before the new
                    // extraction writes its own.
                    LanSongFileUtil.deleteNameFiles(AudioExtractPresenter.this.baseName + "_frame_", "jpeg");
                    // A null list signals failure; the list is carried to the main handler, where
                    // all view work happens.
                    final ArrayList<String> images = MediaEditor.extractVideoFrames(videoPath, baseName, frameRate, qscale);
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure path: posts code 4, dismisses the dialog, shows
                            // progress_fail and calls reportFailure, then returns before anything
                            // is dispatched.
                            if (images == null) {
                                // 4: failed
                                EventBus.getDefault().post(new ProgressEvent(4, 0));
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog();
                                }
                                view.showToast(activity.getResources().getString(R.string.progress_fail), 3);
                                reportFailure();
                                return;
                            }


                            if (progressDialog != null) {
                                progressDialog.dismissDialog();
                            }
                            // 3: finished
                            EventBus.getDefault().post(new ProgressEvent(3, 100));

                            // On success the frame paths go to the context under key
                            // 1125899906842626, after the finished event (code 3, 100) is posted.
                            if (callback != null) {
                                callback.dispatch(1125899906842626L, images);
                            }

                        }
                    });
                }
            });
        }
    }

}
