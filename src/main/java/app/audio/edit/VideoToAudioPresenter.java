/*
 * Runs a speed change over one main file plus extra files listed in the shared context, each in
 * its own background job, and reports each result. extractAudioFromFiles builds the path list and
 * an output name for each file, then calls extractAudioFromFile for each one, marking the final
 * call as last. Each call prepares the shared progress dialog and the temp directory, probes the
 * file's suffix, and queues AudioExtractWorker on the background thread. The worker posts
 * AudioExtractResultTask to the main handler, which on success queues AudioExtractFinishTask back
 * on the background thread. The isLast flag decides whether the dialog closes on success and
 * whether a failure shows a toast.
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

import java.util.ArrayList;

import app.detail.part.SpeedAdjustPart;
import app.editor.base.BaseEditPresenter;
import app.media.FileUtil;
import app.media2.MediaEditor;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;

public class VideoToAudioPresenter extends BaseEditPresenter<SpeedAdjustPart> {

    /**
     * One dialog helper reused by all files of a run: each file resets it and shows it again.
     */
    private ProgressDialogHelper progress;

    public VideoToAudioPresenter(Activity activity, PresenterContext callback) {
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

    class AudioExtractWorker implements Runnable {
        public final VideoToAudioPresenter presenter;
        /**
         * True only for the final file of a run; it controls whether the dialog closes on success
         * and whether a failure shows a toast.
         */
        public final boolean isLast;
        public final String inputPath;
        public final String outputPath;
        public final String mediaType;
        public final float speed;

        AudioExtractWorker(VideoToAudioPresenter presenter, String inputPath, String mediaType, String outputPath, float speed, boolean isLast) {
            this.presenter = presenter;
            this.inputPath = inputPath;
            this.mediaType = mediaType;
            this.outputPath = outputPath;
            this.speed = speed;
            this.isLast = isLast;
        }

        @Override
        public void run() {
            // The result task treats a null result as failure.
            String outputPath = MediaEditor.changeSpeed(inputPath, mediaType, this.outputPath, speed);
            ThreadManager.getMainHandler().post(new AudioExtractResultTask(this, outputPath));
        }
    }

    class AudioExtractResultTask implements Runnable {
        public final AudioExtractWorker worker;
        public final String outputPath;

        AudioExtractResultTask(AudioExtractWorker worker, String outputPath) {
            this.worker = worker;
            this.outputPath = outputPath;
        }

        @Override
        public void run() {
            // On failure, the dialog closes and reportFailure runs for every file, but the toast
            // appears only for the final one.
            if (outputPath == null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(4, 0));
                if (getProgressTracker(worker.presenter) != null) {
                    getProgressTracker(worker.presenter).dismissDialog();
                }
                if (worker.isLast) {
                    Resources res = worker.presenter.activity.getResources();
                    worker.presenter.view.showToast(res.getString(R.string.CONVERT_FAILED), 3);
                }
                worker.presenter.reportFailure();
                return;
            }
            // On success only the final file closes the dialog; earlier files leave it open.
            if (worker.isLast) {
                if (getProgressTracker(worker.presenter) != null) {
                    getProgressTracker(worker.presenter).dismissDialog();
                }
            }
            // Every successful file posts the full-progress event, not only the final one.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(3, 100));// 成功了，显示进度为100然后；
            ThreadManager.getThread("BackGround_HandlerThread").execute(new AudioExtractFinishTask(this));
        }
    }

    class AudioExtractFinishTask implements Runnable {
        public final AudioExtractResultTask resultTask;
        AudioExtractFinishTask(AudioExtractResultTask resultTask) {
            this.resultTask = resultTask;
        }

        @Override
        public void run() {
            // The mediaType chooses the handler: "video" goes to handleVideoSuccess, and anything else
            // goes to handleAudioSuccess.
            if ("video".equals(resultTask.worker.mediaType)) {
                // Both handlers receive the worker's requested output path and its isLast flag.
                resultTask.worker.presenter.handleVideoSuccess(resultTask.worker.outputPath, resultTask.worker.isLast);
            } else {
                resultTask.worker.presenter.handleAudioSuccess(resultTask.worker.outputPath, resultTask.worker.isLast);
            }
        }
    }

    static ProgressDialogHelper getProgressTracker(VideoToAudioPresenter presenter) {
        return presenter.progress;
    }

    /**
     * The video is processed first, then every extra file, all using the same mediaType passed
     * in.
     */
    public void extractAudioFromFiles(String filePath, String mediaType, float speed) {
        // The context flag must be true; otherwise only a path-select tip is shown and no file
        // runs.
        if (!(boolean) callback.get(1048584L)) {
            Resources res = activity.getResources();
            this.view.showToast(res.getString(R.string.PATH_SELECT_TIP), 3);
            return;
        }
        String baseName = (String) callback.get(1048578L);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(filePath);
        // The extra paths come from the shared context and follow the main file in their list
        // order.
        ArrayList<String> audios = (ArrayList<String>) callback.get(4611686018427387906L);
        paths.addAll(audios);
        int count = paths.size();
        for (int i = 0; i < count; i++) {
            String path = paths.get(i);
            // Output names stay distinct per file: baseName for the first, then baseName_1,
            // baseName_2 and so on.
            String outName = baseName + (i > 0 ? ("_" + i) : "");
            // For example, with two extra files and base name "rec", the outputs are named rec,
            // rec_1 and rec_2, and only the third call gets isLast true.
            extractAudioFromFile(path, mediaType, outName, speed, i == count-1);
        }
    }

    private void extractAudioFromFile(String path, String mediaType, String outName, float speed, boolean isLast) {
        // An empty path is skipped with no toast; if it is the final one, no job in the run
        // carries isLast.
        if (TextUtils.isEmpty(path)) return;

        //初始化进度条
        if (progress == null) {
            progress = new ProgressDialogHelper(activity);
        } else {
            // Resetting the same helper for each file restarts the shown progress for that file.
            progress.resetProgress();
        }
        //判断文件夹是否存在
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);
        // A state of 3 from createDirectory stops this file with a temp-directory error toast;
        // later files in the loop still try.
        if (state == 3) {
            Resources res = activity.getResources();
            view.showToast(res.getString(R.string.FILE_CREATE_ERROR_TEMP), 3);
            return;
        }

        MediaInfo info = new MediaInfo(path);
        String suffix = info.prepare() ? "." + info.fileSuffix : null;

        // The output keeps the input's own extension: for example, input suffix mp4 and outName
        // rec_1 give tempDirPath + "rec_1.mp4".
        String outPath = FileUtils.tempDirPath + outName + suffix;
        progress.showDialog();
        // Each call replaces the listener on the shared videoEditor with one that posts each
        // percent as a progress event with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor l, int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });
        ThreadManager.getThread("BackGround_HandlerThread").execute(new AudioExtractWorker(this, path, mediaType, outPath, speed, isLast));
    }
}
