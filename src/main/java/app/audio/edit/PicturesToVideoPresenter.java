/*
 * Builds one video from the picked images and sizes the output to fit them. onEvent receives the
 * picked image list, reads each image's size and rotation, and passes the largest displayed width
 * and height to the view. exportPictures checks the context flag and the unit's minimum image
 * count, rounds the size up to even numbers, and starts ImageVideoWorker on the background thread.
 * The worker turns each image into a clip, joins the clips and deletes them. It then posts
 * ImageVideoResultTask to the main handler, which closes the dialog and either reports failure or
 * queues ImageVideoFinishTask to report skipped images and call onVideoSuccess.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter.ItemData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

import app.detail.part.ImageSizePart2;
import app.editor.base.BaseEditPresenter;
import app.media.FileUtil;
import app.media2.MediaEditor;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media.MediaInfoReader;
import app.media.MediaInfoReader.MediaSize;

public class PicturesToVideoPresenter extends BaseEditPresenter<ImageSizePart2> {

    /**
     * Shared by every export from this presenter: created on the first export, reset on later
     * ones, and dismissed by the result task.
     */
    private ProgressDialogHelper progress;

    public PicturesToVideoPresenter(Activity activity, PresenterContext callback) {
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
        // The picked-image list as ImagePickPresenter sends it (its key 4398046511106). Other
        // event types are ignored, as is this one when no view is attached.
        if (type == 4398046511106L && view != null) {
            ArrayList<ItemData> items = (ArrayList<ItemData>) arg[0];
            if (items == null) return;
            // Both sides start at 0, so when no image can be read the view receives 0 by 0.
            int width = 0, height = 0;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ItemData itemData = items.get(i);
                String path = "";
                // Items whose data is not an ImageEditData keep the empty path and are skipped.
                if (itemData.audioData instanceof ImageEditData) {
                    path = ((ImageEditData) itemData.audioData).path;
                }
                if (TextUtils.isEmpty(path)) continue;
                MediaSize mediaSize = MediaInfoReader.getInstance().getMediaSize(path);
                if (mediaSize != null) {
                    Log.i("author", "info:" + mediaSize.toString());
                    // Crossed on purpose: displayHeight starts as the raw width and displayWidth as
                    // the raw height. After the swap below they hold the displayed width and height.
                    // For example, 1920x1080 rotated by 90 gives displayWidth=1080, displayHeight=1920.
                    int displayHeight = mediaSize.width;
                    int displayWidth = mediaSize.height;
                    float rotation = mediaSize.rotation;
                    // without rotation the two sides are exchanged
                    if (rotation != 90 && rotation != 270) {
                        int temp = displayWidth;
                        displayWidth = displayHeight;
                        displayHeight = temp;
                    }
                    // Each side keeps its own maximum over all images. For example, 1920x1080 and
                    // 1080x1920, both unrotated, give width 1920 and height 1920.
                    if (displayHeight > height) height = displayHeight;
                    if (displayWidth > width) width = displayWidth;
                }
            }
            // Called even when the list is empty or no size could be read.
            view.applySize(width, height);
        }
    }

    static ProgressDialogHelper getProgressTracker(PicturesToVideoPresenter presenter) {
        return presenter.progress;
    }

    /**
     * Background job holding everything one export needs; outputPath is the target set in
     * startImageVideoTask.
     */
    class ImageVideoWorker implements Runnable {
        public final PicturesToVideoPresenter presenter;
        public final int width;
        public final int height;
        public final int frameRate;
        public final String outputPath;
        public final String title;
        public final String[] paths;

        ImageVideoWorker(PicturesToVideoPresenter presenter, String[] paths, int width, int height, int frameRate, String outputPath, String title) {
            this.presenter = presenter;
            this.paths = paths;
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
            this.outputPath = outputPath;
            this.title = title;
        }

        @Override
        public void run() {
            int length = paths.length;
            ArrayList<String> list = new ArrayList<>();
            int failCount = 0;
            for (int i = 0; i < length; i++) {
                // Each image becomes its own clip at the export size; an empty result counts as a
                // failure, and that image is left out of the join.
                String path = MediaEditor.imageToVideo(paths[i], width, height, "");
                if (!TextUtils.isEmpty(path)) {
                    list.add(path);
                } else {
                    failCount++;
                }
            }
            int size = list.size();
            // From here on this local array holds only the clips that succeeded and shadows the
            // field of the same name.
            String[] paths = list.toArray(new String[size]);
            String outputPath = null;
            // If no image converted, the join is skipped and outputPath stays null, which the
            // result task treats as failure.
            if (paths.length > 0) {
                outputPath = MediaEditor.imageSequenceToVideo(paths, width, height, frameRate, this.outputPath, title);
            }
            // The intermediate clips are deleted whether or not the join worked.
            for (int i = 0; i < size; i++) {
                String path = list.get(i);
                if(!TextUtils.isEmpty(path)) {
                    FileUtils.deleteFile(path);
                }
            }
            // For example, 5 images with 2 failures join 3 clips and send failCount 2.
            ThreadManager.getMainHandler().post(new ImageVideoResultTask(this, outputPath, failCount));
        }
    }

    class ImageVideoResultTask implements Runnable {
        public final ImageVideoWorker worker;
        public final String outputPath;
        public final int failCount;

        ImageVideoResultTask(ImageVideoWorker worker, String outputPath, int failCount) {
            this.worker = worker;
            this.outputPath = outputPath;
            this.failCount = failCount;
        }

        @Override
        public void run() {
            // Failure branch: a progress event with code 4, the dialog closed, a convert-failed
            // toast and reportFailure; the finish task is not queued.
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
            // After the full-progress event, success reporting goes on in the background thread.
            ThreadManager.getThread("BackGround_HandlerThread").execute(new ImageVideoFinishTask(this));
        }
    }

    class ImageVideoFinishTask implements Runnable {
        public final ImageVideoResultTask resultTask;
        ImageVideoFinishTask(ImageVideoResultTask resultTask) {
            this.resultTask = resultTask;
        }

        @Override
        public void run() {
            // Partial failures still end in success: for failCount 2 the toast reads "2 pic "
            // followed by the convert-failed text.
            if (resultTask.failCount > 0) {
                Resources res = resultTask.worker.presenter.activity.getResources();
                resultTask.worker.presenter.view.showToast(resultTask.failCount + " pic " + res.getString(R.string.CONVERT_FAILED), 3);
            }
            // Passes the output path the worker was given.
            resultTask.worker.presenter.onVideoSuccess(resultTask.worker.outputPath);
        }
    }

    /**
     * 开始使用图片制成视频
     *
     * @param conf      单元配置
     * @param width     宽
     * @param height    高
     * @param frameRate 帧率
     * @param title     视频描述
     */
    public void exportPictures(DetailUnitConf conf, int width, int height, int frameRate, String title) {
        // Nothing starts unless the context flag is true; otherwise a path-select tip is shown.
        if (!(boolean) callback.get(1048584L)) {
            Resources res = activity.getResources();
            this.view.showToast(res.getString(R.string.PATH_SELECT_TIP), 3);
            return;
        }
        String baseName = (String) callback.get(1048578L);
        // The picked image list is read from the shared context; a null list counts as zero
        // images.
        ArrayList<ItemData> items = (ArrayList<ItemData>) callback.get(2199023255554L);
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        // With fewer images than the unit's minimum, the export stops with a tip.
        if (count < conf.getMinDataCount()) {
            Resources res = activity.getResources();
            view.showToast(res.getString(R.string.FILE_SELECT_PIC_TIP_EXPORT), 3);
            return;
        }
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            // Every item must hold an ImageEditData here, because the cast is not checked.
            paths[i] = ((ImageEditData) items.get(i).audioData).path;
        }
        // Odd sizes are raised by one to an even number, so 1081x721 becomes 1082x722.
        if (width % 2 != 0) width += 1;
        if (height % 2 != 0) height += 1;
        startImageVideoTask(paths, width, height, frameRate, baseName, title);
    }

    private void startImageVideoTask(final String[] paths, int width, int height, int frameRate, String baseName, String title) {
        //初始化进度条
        if (progress == null) {
            progress = new ProgressDialogHelper(activity);
        } else {
            progress.resetProgress();
        }
        //判断文件夹是否存在
        int state = FileUtil.createDirectory(FileUtils.tempDirPath);
        // A state of 3 from createDirectory stops the export with a temp-directory toast before
        // the dialog appears.
        if (state == 3) {
            Resources res = activity.getResources();
            view.showToast(res.getString(R.string.FILE_CREATE_ERROR_TEMP), 3);
            return;
        }
        // For example, baseName "clip" gives tempDirPath + "clip.mp4".
        String outPath = FileUtils.tempDirPath + baseName + ".mp4";
        progress.showDialog();
        // Replaces the listener on the shared videoEditor so that each percent becomes a progress
        // event with code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });
        ThreadManager.getThread("BackGround_HandlerThread").execute(new ImageVideoWorker(this, paths, width, height, frameRate, outPath, title));
    }
}
