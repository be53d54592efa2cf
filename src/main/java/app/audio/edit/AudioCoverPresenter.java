/*
 * Runs the add, replace and remove cover edit for one audio file, and lets the user pick the cover
 * image. applyAudioCover checks the input and then the user's level. Free-level users get a VIP
 * prompt. Other users pass a storage check and a temp-directory step; startCover then shows the
 * shared progress dialog and queues a CoverTask on the background thread, and CoverResultTask
 * finishes the run on the main thread. Picking goes from pickCoverImage through onActivityResult
 * and ImagePickImport to checkCoverFileAsync. The presenter registers with EventBus in onCreate
 * and unregisters in release, so PayEvent refreshes happen only between the two.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media.AudioCoverUtil;
import app.media.FileUtil;
import app.media.ImagePickImport;
import app.detail.part.CoverPanel;
import event.PayEvent;
import app.media3.FileUtils;
import app.threads.ThreadManager;
import app.core.UserManager;
import vip.VipPurchaser;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioCoverPresenter extends BaseEditPresenter<CoverPanel> {
    /**
     * Created by the first startCover and reset on later runs rather than rebuilt; the
     * package-private getter lets CoverResultTask dismiss it on the main thread.
     */
    private ProgressDialogHelper progressDialog;

    public AudioCoverPresenter(Activity activity, PresenterContext presenterContext) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEvent(PayEvent) to be delivered; release unregisters, so each onCreate must
        // be matched by a release.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private boolean isValidAudio(AudioEditData data) {
        return data != null && AudioCoverUtil.isSupportedExtension(data.getType());
    }

    public void applyAudioCover(AudioEditData data, String coverPath, boolean removeCover) {
        if (data == null || !isValidAudio(data)) {
            view.showToast(activity.getResources().getString(R.string.err_audio_cover_unsupported), 3);
            return;
        }
        // Removing needs no image, so an empty coverPath is rejected only when a cover is to be
        // added or replaced.
        if (!removeCover && TextUtils.isEmpty(coverPath)) {
            view.showToast(activity.getResources().getString(R.string.cover_clean), 3);
            return;
        }
        // Free-level users never reach the edit: they see the VIP dialog, and a pay_click report
        // is sent whose refer value tells a delete attempt from a save attempt.
        if (UserManager.getInstance().isFreeLevel()) {
            VipPurchaser.showVipDialog(activity, "AUDIO_COVER");
            HashMap<String, String> params = new HashMap<>();
            params.put("refer", removeCover ? "audio_cover_delete" : "audio_cover_save");
            EventReportUtil.reportEvent("pay_click", params);
        } else {
            // The callback must return a non-null Boolean here, because the cast unboxes it; in
            // AudioStatePresenter.invoke this code maps to view.isOutputValid().
            boolean hasStorageAccess = (boolean) callback.invoke(1048584L);
            if (!hasStorageAccess) {
                view.showToast(activity.getResources().getString(R.string.msg_need_permission), 3);
                return;
            }
            int dirCreated = FileUtil.createDirectory(FileUtils.tempDirPath);
            // A createDirectory result of 3 stops the run with the storage toast; any other result
            // lets it go on.
            if (3 == dirCreated) {
                view.showToast(activity.getResources().getString(R.string.cant_access_storage), 3);
                return;
            }
            String outputName = (String) callback.invoke(1048578L);
            // Example: for the name song and an extension of .mp3 from getSupportedExtension, the
            // output is the temp directory path followed by song.mp3.
            String outputPath = FileUtils.tempDirPath + outputName + AudioCoverUtil.getSupportedExtension(data.getType());
            startCover(data.getPath(), coverPath, outputPath, removeCover);
        }
    }

    private void startCover(final String audioPath, final String coverPath, final String outputPath, final boolean removeCover) {
        // Reusing the dialog keeps a single instance, and resetProgress clears the previous run's
        // percentage before it is shown again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(activity);
        } else {
            progressDialog.resetProgress();
        }
        progressDialog.showDialog();
        // Each run replaces the editor's listener, so only the latest run's percentages are
        // forwarded as ProgressEvent code 2.
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(2, percent));
            }
        });
        // CoverTask does the work off the main thread and posts a CoverResultTask back to the main
        // handler when it is done.
        ThreadManager.getThread("BackGround_HandlerThread").execute(
                new CoverTask(this, removeCover, audioPath, outputPath, coverPath));
    }

    /**
     * Reads the cover from path on the IO thread, passing 512 to getCoverBitmap, then hands the
     * bitmap to the view on the main thread. The view check drops the result if the view has
     * already gone.
     */
    public void loadPreviewBitmap(final String path) {
        ThreadManager.getThread("IO_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = AudioCoverUtil.getCoverBitmap(path, 512);
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onCoverLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the picker for one image with no camera and no image pager, and lets it close itself
     * once one image is chosen; request code 3101 ties the answer to onActivityResult.
     */
    public void pickCoverImage() {
        Intent intent = new Intent(activity, ImagePickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        intent.putExtra("KEY_SUPPORT_IMAGE_TYPE", "ONLY_NO_GIF_WITH_WEBP");
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", true);
        intent.putExtra("MaxNumber", 1);
        intent.putExtra("MinNumber", 0);
        activity.startActivityForResult(intent, 3101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to request 3101 that come back with RESULT_OK and an Intent are handled;
        // anything else returns without a message.
        if (requestCode == 3101 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            ImagePickImport.importImages(activity, list, new ImagePickImport.ImportCallback() {
                @Override
                public void onImported(ArrayList<ImageFile> files) {
                    // Only the first imported file is used; a null or empty list, or a null first
                    // entry, gives the invalid-image toast.
                    if (files == null || files.size() <= 0 || files.get(0) == null) {
                        if (view != null) {
                            view.showToast(activity.getResources().getString(R.string.selected_img_invalid), 3);
                        }
                    } else {
                        checkCoverFileAsync(files.get(0).getPath());
                    }
                }
            });
        }
    }

    /**
     * Checks the chosen file on the IO thread, then on the main thread either loads it into the
     * view or shows the view's load error; nothing happens once the view is null.
     */
    private void checkCoverFileAsync(final String coverPath) {
        ThreadManager.getThread("IO_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                final boolean available = AudioCoverUtil.isCoverAvailable(activity.getApplicationContext(), coverPath);
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        if (available) {
                            view.loadCover(coverPath);
                        } else {
                            view.showLoadError();
                        }
                    }
                });
            }
        });
    }

    /**
     * EventBus calls this on the posting thread by default, so the view refresh is moved to the
     * main handler.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(final PayEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event != null && view != null) {
                    view.refreshState();
                }
            }
        });
    }
}
