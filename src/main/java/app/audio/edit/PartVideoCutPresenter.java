/*
 * Drives the cut screen through the PresenterContext callback. Playback control and isPlaying are
 * plain dispatch and query calls. cutAudioSegment gathers the source check, file prefix, fade
 * settings and fade colour before calling startCut. startCut owns one reusable progress dialog,
 * names the output after the prefix and the source suffix, and forwards editor progress as
 * ProgressEvent(2, percent) while the job runs elsewhere.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.core.AppConstants;
import app.detail.part.VideoCutPart;
import app.editor.base.BaseEditPresenter;
import app.fade.ColorInfo;
import app.fade.FileFadeInfo;
import app.media.FileUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.player.VideoView;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import org.greenrobot.eventbus.EventBus;
import app.detail.PresenterContext;

/**
 * Presenter for the cut screen. It checks the source, builds an output path in the temp directory
 * and runs the cut on the background thread. VideoCutTask, VideoCutResultTask and CutDoneTask then finish
 * the job.
 */
public class PartVideoCutPresenter extends BaseEditPresenter<VideoCutPart> {
    /**
     * Created on the first cut and reused with reset progress afterwards.
     */
    private ProgressDialogHelper progressDialog;

    public PartVideoCutPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Each playback method only forwards a request key to the callback, plus its argument where it
     * has one.
     */
    public void pause() {
        callback.dispatch(131080L);
    }

    public void resume() {
        callback.dispatch(131088L);
    }

    public void seekTo(long position) {
        callback.dispatch(131104L, position);
    }

    public void setPlayerListener(final VideoView.OnProgressListener listener) {
        callback.dispatch(131074L, listener);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {
        return null;
    }

    // A plain cut is allowed for second-based cuts of sources shorter than the limit
    private boolean canFastCut(int cutWay, long duration) {
        // Example: kindSecond with a duration one millisecond below maxDurationMs gives true; a
        // duration equal to the limit, or any other cut way, gives false.
        return cutWay == AppConstants.kindSecond && duration < AppConstants.maxDurationMs;
    }

    /**
     * Static access to the private dialog for the task classes; null before the first cut.
     */
    static ProgressDialogHelper getProgressDialog(PartVideoCutPresenter presenter) {
        return presenter.progressDialog;
    }

    /**
     * No effect for null videoData. A failed directory creation shows a toast and posts nothing,
     * but the dialog has already been created or reset.
     */
    private void startCut(AudioExtractData videoData, String fileName, long startTime, long cutDuration, int cutWay, FileFadeInfo fileFadeInfo) {
        if (videoData != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            boolean isOK = (FileUtil.createDirectory(FileUtils.tempDirPath) != 3);
            if (!isOK) {
                String tip = activity.getResources().getString(R.string.tip_output_err);
                view.showToast(tip, 3);
            }

            String fileSuffix = null;
            final String outputPath;
            String inputPath;
            long duration;
            if (isOK) {
                inputPath = videoData.getPath();
                duration = videoData.getDuration();
                MediaInfo info = new MediaInfo(inputPath);
                if (info.prepare()) {
                    // The source suffix is used only when MediaInfo prepares and finds video;
                    // fileName "song_fade" with suffix "mp4" gives tempDirPath + "song_fade.mp4".
                    if (info.isHaveVideo()) {//视频
                        fileSuffix = "." + info.fileSuffix;
                    }
                }

                outputPath = FileUtils.tempDirPath + fileName + fileSuffix;
                progressDialog.showDialog();
                // True only for second-based cuts under the length limit. VideoCutTask takes the plain
                // cut only when this is true and no fade info was passed.
                boolean fastCutAllowed = canFastCut(cutWay, duration);
                // Each percent the inherited videoEditor reports is posted on EventBus as a
                // ProgressEvent with code 2.
                videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        EventBus.getDefault().post(new ProgressEvent(2, percent));
                    }
                });
                // The cut runs on the shared background handler thread. Its outcome comes back on
                // the main thread through VideoCutResultTask.
                ThreadManager.getThread("BackGround_HandlerThread").post(new VideoCutTask(PartVideoCutPresenter.this, fileFadeInfo, fastCutAllowed, inputPath, outputPath, startTime, cutDuration));
            }
        }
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
    public void onEvent(long reqKey, Object... args) {
        super.onEvent(reqKey, args);
    }


    public boolean isPlaying() {
        // The reply is unboxed, so the callback must answer with a non-null Boolean or a
        // NullPointerException follows.
        return (Boolean) (callback.query(131200L));
    }

    public void cutAudioSegment(AudioExtractData videoData, long begin, long duration, int cutWay) {
        String tip;
        // Same unboxing rule as isPlaying; false ends the cut with a source-error toast.
        boolean isOK = (Boolean) (callback.query(1048584L));
        if (!isOK) {
            tip = activity.getResources().getString(R.string.tip_source_err);
            view.showToast(tip, 3);
            return;
        }
        String filePrefix;
        FileFadeInfo fileFadeInfo;
        filePrefix = (String) (callback.query(1048578L));
        fileFadeInfo = (FileFadeInfo) (callback.query(70368744177666L));

        // Fade info is kept only if at least one end fades, and then "_fade" is appended, turning
        // "song" into "song_fade". With both fades off it becomes null and the name stays
        // unchanged.
        if (fileFadeInfo != null) {
            if (fileFadeInfo.startFadeEnable || fileFadeInfo.endFadeEnable) {
                filePrefix += "_fade";
            } else {
                fileFadeInfo = null;
            }
        }

        // The colour is attached only to fade info that survived the check above.
        ColorInfo colorInfo = (ColorInfo) (callback.query(140737488355330L));
        if (fileFadeInfo != null) {
            fileFadeInfo.fadeColor = colorInfo;
            Log.i("PartVideoCutPresenter", "fileFadeInfo:" + fileFadeInfo.toString());
        }
        startCut(videoData, filePrefix, begin, duration, cutWay, fileFadeInfo);
    }
}
