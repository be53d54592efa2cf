/*
 * Changes the volume of one picked media file on a background thread and reports the outcome.
 * convertFile checks a flag in the shared context. convertMedia then prepares the progress dialog
 * and the temp directory, probes the file for its suffix and for a video stream, and runs
 * MediaConvertWorker on the background thread. The worker posts MediaConvertResultTask to the main
 * handler, which closes the dialog and either reports failure or queues MediaConvertFinishTask
 * back on the background thread to call the video or audio success handler. The progress dialog
 * lives in one field and is reused across runs.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.R;

import app.detail.part.VolumeAdjustPart;
import app.editor.base.BaseEditPresenter;
import app.media.FileUtil;
import app.media2.MediaEditor;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;

public class MediaConvertPresenter extends BaseEditPresenter<VolumeAdjustPart> {

    /**
     * Created on the first conversion and reset on later ones; the result task reads it through
     * getProgressTracker.
     */
    private ProgressDialogHelper progress;

    public MediaConvertPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long type, Object... arg) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void onEvent(long type, Object... arg) {
        super.onEvent(type, arg);
    }

    /**
     * Stores the volume in the shared context under a key chosen by the tag; any tag other than
     * "audio" or "video" changes nothing.
     */
    public void setVolume(float volume, String tag) {
        if ("audio".equals(tag)) {
            this.callback.put(268435520L, volume);
        } else if ("video".equals(tag)) {
            this.callback.put(131136L, volume);
        }
    }

    /**
     * Background step that runs the volume change and hands the returned path to the main thread;
     * the result task treats a null path as failure.
     */
    class MediaConvertWorker implements Runnable {
        public final MediaConvertPresenter presenter;
        public final String inputPath;
        public final String outputPath;
        public final String volume;
        public final String mediaType;

        MediaConvertWorker(MediaConvertPresenter presenter, String inputPath, String outputPath, String volume, String mediaType) {
            this.presenter = presenter;
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.volume = volume;
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            String outputPath = MediaEditor.changeVolume(inputPath, this.outputPath, volume);
            ThreadManager.getMainHandler().post(new MediaConvertResultTask(this, outputPath));
        }
    }

    class MediaConvertResultTask implements Runnable {
        public final MediaConvertWorker worker;
        public final String outputPath;

        MediaConvertResultTask(MediaConvertWorker worker, String outputPath) {
            this.worker = worker;
            this.outputPath = outputPath;
        }

        @Override
        public void run() {
            // A null path from changeVolume takes the failure branch: a progress event with code 4
            // and value 0, the dialog closed, a convert-failed toast and reportFailure, and no
            // finish task.
            if (outputPath == null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
                if (getProgressTracker(worker.presenter) != null) {
                    getProgressTracker(worker.presenter).dismissDialog();
                }

                Resources res = worker.presenter.activity.getResources();
                worker.presenter.view.showToast(res.getString(R.string.CONVERT_FAILED), 3);
                worker.presenter.reportFailure();
                return;
            }
            if (getProgressTracker(worker.presenter) != null) {
                getProgressTracker(worker.presenter).dismissDialog();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));// 成功了，显示进度为100然后；
            // Success handling goes back to the background thread, so onVideoSuccess and
            // onAudioSuccess do not run on the main thread.
            ThreadManager.getThread("BackGround_HandlerThread").execute(new MediaConvertFinishTask(this));
        }
    }

    class MediaConvertFinishTask implements Runnable {
        public final MediaConvertResultTask resultTask;
        MediaConvertFinishTask(MediaConvertResultTask resultTask) {
            this.resultTask = resultTask;
        }

        @Override
        public void run() {
            // mediaType comes from the probe in convertMedia: "video" means the file had a video
            // stream, and anything else, including null when the probe failed, goes to
            // onAudioSuccess. Both handlers get the path the worker was given, not the one
            // changeVolume returned.
            if ("video".equals(resultTask.worker.mediaType)) {
                resultTask.worker.presenter.onVideoSuccess(resultTask.worker.outputPath);
            } else {
                resultTask.worker.presenter.onAudioSuccess(resultTask.worker.outputPath);
            }
        }
    }

    static ProgressDialogHelper getProgressTracker(MediaConvertPresenter presenter) {
        return presenter.progress;
    }

    public void convertFile(String path, String volume) {
        // The context flag must be true before anything starts; otherwise only a path-select tip
        // is shown.
        if (!(boolean) callback.get(1048584L)) {
            Resources res = activity.getResources();
            this.view.showToast(res.getString(R.string.PATH_SELECT_TIP), 3);
            return;
        }
        // The base name from the context becomes the output file name inside the temp directory.
        String baseName = (String) callback.get(1048578L);
        convertMedia(path, baseName, volume);
    }

    private void convertMedia(String path, String baseName, String volume) {
        // An empty path returns quietly, with no dialog and no toast.
        if (TextUtils.isEmpty(path)) return;

        //初始化进度条
        if (progress == null) {
            progress = new ProgressDialogHelper(activity);
        } else {
            // A reused helper is reset here so progress left from the last conversion does not
            // show.
            progress.resetProgress();
        }
        //判断文件夹是否存在
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);
        // A state of 3 from createDirectory stops the conversion with a temp-directory error
        // toast, before the dialog is shown.
        if (state == 3) {
            Resources res = activity.getResources();
            view.showToast(res.getString(R.string.FILE_CREATE_ERROR_TEMP), 3);
            return;
        }

        String suffix = null;
        String mediaType = null;
        MediaInfo info = new MediaInfo(path);
        // When prepare fails, suffix and mediaType both stay null.
        if (info.prepare()) {
            suffix = "." + info.fileSuffix;
            mediaType = info.isHaveVideo() ? "video" : "audio";
        }
        // For example, baseName "song" and suffix ".mp3" give tempDirPath + "song.mp3".
        String outPath = FileUtils.tempDirPath + baseName + suffix;
        progress.showDialog();
        // The listener on the shared videoEditor is replaced on every conversion and forwards each
        // percent as a progress event with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor l, int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });
        ThreadManager.getThread("BackGround_HandlerThread").execute(new MediaConvertWorker(this,
                path, outPath, volume, mediaType));
    }
}
