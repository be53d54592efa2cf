/*
 * Joins several videos from the presenter context into one mp4. When the list arrives as an event,
 * onEvent probes each video with MediaInfo and gives the view the largest width and height as
 * limits. onGridClick later checks the filename and item count, rounds the chosen size up to even
 * numbers and calls encodeGrid. encodeGrid prepares the shared progress dialog, turns the
 * inherited videoEditor's progress callbacks into ProgressEvent posts and runs a VideoGridTask on
 * the background thread; the result comes back through VideoGridDone.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import app.editor.base.BaseEditPresenter;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media.FileUtil;
import app.detail.part.VideoSizePart;
import app.threads.ThreadManager;

import java.util.ArrayList;

public class VideoGridPresenter extends BaseEditPresenter<VideoSizePart> {
    /**
     * Null until the first encode creates it, then reused; VideoGridDone reads it through
     * getProgressDialog and checks it for null.
     */
    private ProgressDialogHelper progressDialog = null;

    public VideoGridPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Package-level accessor so VideoGridDone can reach the private dialog.
     */
    static ProgressDialogHelper getProgressDialog(VideoGridPresenter presenter) {
        return presenter.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long key, Object... args) {
        // Only this key is handled. Every other key is dropped here and never reaches
        // super.onEvent.
        if (key == 35184372088834L) {
            if (null == view) {
                return;
            }

            // A null list returns without calling setSizeLimits.
            if (null == args[0]) {
                return;
            }

            ArrayList<AudioAdapter.ItemData> dataList = (ArrayList<AudioAdapter.ItemData>) args[0];
            int listSize = dataList.size();
            int maxWidth = 0;
            int maxHeight = 0;
            // Items whose audioData is not an AudioExtractData, or whose path is empty, add
            // nothing. If none qualify, setSizeLimits(0, 0) is still called.
            for (int i = 0; i < listSize; i++) {
                String path = "";
                if (dataList.get(i).audioData instanceof AudioExtractData) {
                    path = ((AudioExtractData) dataList.get(i).audioData).path;
                }
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                Log.i("author", "path:" + path);
                if (!TextUtils.isEmpty(path)) {
                    MediaInfo info = new MediaInfo(path);
                    // A video whose MediaInfo fails to prepare is skipped without stopping the
                    // scan.
                    if (info.prepare()) {
                        int width = info.vWidth;
                        int height = info.vHeight;
                        // 旋转角度不是 90/270 时交换宽高
                        if (info.vRotateAngle != 90.0F
                                && info.vRotateAngle != 270.0F) {
                            int tmp = width;
                            width = height;
                            height = tmp;
                        }
                        // The maxima are tracked separately, so they can come from different
                        // videos. For example, unrotated 1920x1080 and 720x1280 videos become
                        // 1080x1920 and 1280x720 after the swap, giving maxWidth 1280 and
                        // maxHeight 1920.
                        if (width > maxWidth) {
                            maxWidth = width;
                        }
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                    }
                }
            }
            // Height is passed first and width second.
            view.setSizeLimits(maxHeight, maxWidth);
        }
    }

    public void onGridClick(DetailUnitConf conf, int width, int height) {
        if (!(Boolean) callback.query(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        String filename = (String) callback.query(1048578L);
        // A null list counts as zero items, so it fails the minimum-count check instead of
        // throwing.
        ArrayList<AudioAdapter.ItemData> dataList = (ArrayList<AudioAdapter.ItemData>) callback.query(17592186044418L);
        int listSize = 0;
        if (dataList != null) {
            listSize = dataList.size();
        }
        // Below conf.getMinDataCount() items, only the labl_select_morethenone toast is shown.
        if (listSize >= conf.getMinDataCount()) {
            String[] videoPaths = new String[listSize];
            for (int i = 0; i < listSize; i++) {
                // This cast has no instanceof guard, unlike onEvent, so every item must hold an
                // AudioExtractData here.
                videoPaths[i] = ((AudioExtractData) dataList.get(i).audioData).path;
            }

            // Odd dimensions are rounded up to the next even number, so 1279x719 becomes 1280x720;
            // even values pass unchanged.
            encodeGrid(videoPaths, (width % 2 != 0) ? width + 1 : width,
                    (height % 2 != 0) ? height + 1 : height, filename);
        } else {
            view.showToast(activity.getResources().getString(R.string.labl_select_morethenone), 3);
        }
    }

    /**
     * 在后台线程生成临时目录下的 mp4 文件，并通过事件上报进度
     */
    private void encodeGrid(String[] videoPaths, int width, int height, String nameSuffix) {
        // A reused dialog has its progress reset, so each encode starts from zero.
        if (null == progressDialog) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            progressDialog.resetProgress();
        }

        int resultCode = FileUtil.createDirectory(FileUtils.tempDirPath);
        // Result code 3 from createDirectory aborts with a toast before the dialog is shown or the
        // listener is set.
        if (3 == resultCode) {
            view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
            return;
        }

        // The output is always nameSuffix plus .mp4 under tempDirPath, so repeating a filename
        // targets the same path.
        String desPath = FileUtils.tempDirPath + nameSuffix + ".mp4";
        progressDialog.showDialog();
        // The listener is set before the task is queued, and each percent becomes ProgressEvent(2,
        // percent).
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(final VideoEditor videoEditor, final int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        ThreadManager.getThread("BackGround_HandlerThread").execute(new VideoGridTask(this, videoPaths, width, height, desPath));
    }

}
