/*
 * Builds an animated GIF from the images listed in the presenter context. When that list arrives
 * as an event, onEvent reads each image's size through MediaInfoReader and hands the largest width
 * and height to the view as limits. onGifClick later checks the filename and item count, rounds
 * the chosen size up to even numbers and calls encodeGif. encodeGif prepares the shared progress
 * dialog, turns the inherited videoEditor's progress callbacks into ProgressEvent posts and runs
 * an ImageToGifTask on the background thread; the result comes back through ImageToGifDone.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import app.editor.base.BaseEditPresenter;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media.FileUtil;
import app.media.MediaInfoReader;
import app.detail.part.ImageSizePart;
import app.threads.ThreadManager;

import java.util.ArrayList;

public class ImageToGifPresenter extends BaseEditPresenter<ImageSizePart> {
    /**
     * Null until the first encode creates it, then reused; ImageToGifDone reads it through
     * getProgressDialog and checks it for null.
     */
    private ProgressDialogHelper progressDialog = null;

    public ImageToGifPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * Package-level accessor so ImageToGifDone can reach the private dialog.
     */
    static ProgressDialogHelper getProgressDialog(ImageToGifPresenter presenter) {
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
        if (key == 4398046511106L) {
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
            // Items whose audioData is not an ImageEditData, or whose path is empty, add nothing.
            // If no item qualifies, both maxima stay 0 and setSizeLimits(0, 0) is still called.
            for (int i = 0; i < listSize; i++) {
                String path = "";
                if (dataList.get(i).audioData instanceof ImageEditData) {
                    path = ((ImageEditData) dataList.get(i).audioData).path;
                }
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                Log.i("author", "path:" + path);
                if (!TextUtils.isEmpty(path)) {
                    MediaInfoReader.MediaSize mediaSize = MediaInfoReader.getInstance().getMediaSize(path);
                    // A null size from the reader skips that item without stopping the scan.
                    if (null != mediaSize) {
                        int width = mediaSize.width;
                        int height = mediaSize.height;
                        // 旋转角度不是 90/270 时交换宽高
                        if (mediaSize.rotation != 90.0F
                                && mediaSize.rotation != 270.0F) {
                            int tmp = width;
                            width = height;
                            height = tmp;
                        }
                        // The maxima are tracked separately, so they can come from different
                        // images. For example, unrotated 1280x720 and 640x960 images become
                        // 720x1280 and 960x640 after the swap, giving maxWidth 960 and maxHeight
                        // 1280.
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

    public void onGifClick(DetailUnitConf conf, int width, int height) {
        // The query must answer with a Boolean; false stops with a toast before the list is
        // fetched.
        if (!(Boolean) callback.query(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        String filename = (String) callback.query(1048578L);
        // A null list counts as zero items, so it fails the minimum-count check instead of
        // throwing.
        ArrayList<AudioAdapter.ItemData> dataList = (ArrayList<AudioAdapter.ItemData>) callback.query(2199023255554L);
        int listSize = 0;
        if (dataList != null) {
            listSize = dataList.size();
        }
        // conf.getMinDataCount() is the lower bound. Below it, the labl_select_morethenone toast
        // is shown and nothing is encoded.
        if (listSize >= conf.getMinDataCount()) {
            String[] imagePaths = new String[listSize];
            for (int i = 0; i < listSize; i++) {
                // This cast has no instanceof guard, unlike onEvent, so every item must hold an
                // ImageEditData here.
                imagePaths[i] = ((ImageEditData) dataList.get(i).audioData).path;
            }

            // Odd dimensions are rounded up to the next even number, so 721x405 becomes 722x406;
            // even values pass unchanged.
            encodeGif(imagePaths, (width % 2 != 0) ? width + 1 : width,
                    (height % 2 != 0) ? height + 1 : height, filename);
        } else {
            view.showToast(activity.getResources().getString(R.string.labl_select_morethenone), 3);
        }
    }

    /**
     * 在后台线程生成临时目录下的 gif 文件，并通过事件上报进度
     */
    private void encodeGif(String[] imagePaths, int width, int height, String nameSuffix) {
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

        // The GIF always lands in tempDirPath as nameSuffix plus .gif, so two encodes with the
        // same filename target the same path.
        String desPath = FileUtils.tempDirPath + nameSuffix + ".gif";
        progressDialog.showDialog();
        // The listener is set before the task is queued. Each percent it receives is posted as
        // ProgressEvent(2, percent) from whatever thread calls it.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(final VideoEditor videoEditor, final int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });

        // The task receives the same imagePaths array, not a copy.
        ThreadManager.getThread("BackGround_HandlerThread").execute(new ImageToGifTask(this, imagePaths, width, height, desPath));
    }

}
