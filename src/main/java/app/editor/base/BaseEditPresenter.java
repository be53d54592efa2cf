/*
 * Base presenter for edit screens that turns a finished audio, image or video output file into a
 * saved album entry, app data and an analytics report. A caller passes an output path to one of
 * the success methods. Each one saves the file to the album through SaveUtils, builds a data
 * object from the saved file, bumps a per-type success counter in KvStore and reports edit_success
 * or edit_fail. It then posts an EventBus event (audio, video) or stores a database record
 * (image), and may finish the activity. The view is held as a generic type, but reportEdit and
 * reportFailure cast it to BaseEditView, so any view set here must be one; release detaches editor
 * progress listeners and unregisters all players.
 */
package app.editor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.VideoEditor;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;
import com.drarinex.musciextract.player.PlayerDispatcher;

import app.log.Logger;
import app.media.DbDataService;
import app.media.DetailLauncher;
import app.media2.MediaEditor;
import app.media3.FileUtils;
import app.media3.SaveUtils;
import app.settings.KvStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import event.AudioSuccessEvent;
import event.VideoSuccessEvent;
import app.detail.PresenterContext;

/**
 * Lifecycle hooks are empty defaults, and invoke from EditDispatcher is not implemented here, so
 * each concrete presenter supplies it.
 */
public abstract class BaseEditPresenter<VIEW> implements EditDispatcher {
    /**
     * Both editors are read from static fields of MediaEditor when the presenter is built, so
     * every presenter holds the same editor objects; release tolerates either being null.
     */
    protected VideoEditor videoEditor = MediaEditor.videoEditor;
    protected AudioEditor audioEditor = MediaEditor.audioEditor;
    public VIEW view;
    public Activity activity;
    public PresenterContext callback;

    public BaseEditPresenter(Activity activity, PresenterContext callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setView(VIEW view) {
        this.view = view;
    }

    public VIEW getView() {
        return this.view;
    }

    /**
     * Empty defaults to override; the base class does no lifecycle work of its own.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {

    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    /**
     * Clears the progress listeners so the shared editors stop calling back into this presenter,
     * then unregisters every player from the dispatcher.
     */
    public void release() {
        if (audioEditor != null) {
            audioEditor.setOnAudioEditorProgressListener(null);
        }

        if (videoEditor != null) {
            videoEditor.setOnProgessListener(null);
        }

        PlayerDispatcher.getInstance().unregisterAll();

    }

    /**
     * Does nothing when unit is null; otherwise detailData must be non-null. The current activity
     * is finished first and then still used as the context to launch the detail screen.
     */
    public void startDetail(DetailUnitConf unit, DetailDataBuilder.DetailData detailData) {
        if (unit != null) {
            activity.finish();
            DetailLauncher.startDetailActivity(activity, unit, detailData.getItemData(), detailData.getMoreItemDatas());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onEvent(long eventCode, Object... arg) {
    }

    /**
     * Default single-audio path: save, notify listeners and finish the activity.
     */
    public void onAudioSuccess(String audioPath) {
        this.handleAudioSuccess(audioPath, true);
    }

    /**
     * Null or empty paths return silently with no report. isAfterQ is true only on API 29 and up
     * when the path lies in the app temp directory, and it only feeds the log lines. On a failed
     * save edit_fail is reported and nothing is counted or posted.
     */
    public void handleAudioSuccess(String audioPath, boolean finishActivity) {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        boolean isAfterQ = false;

        if (Build.VERSION.SDK_INT >= 29 /**Android Q 版本以上**/) {
            if (audioPath.startsWith(FileUtils.tempDirPath)) {
                isAfterQ = true;
            }
        }


        // The audio save returns a result object so the content uri can be carried into the data
        // object; image and video use the path-only variant.
        SaveUtils.SaveResult saveResult = SaveUtils.saveFileToAlbumResult(BaseApplication.getContext(), audioPath, true);

        String finalPath = saveResult.getFinalPath();
        // Both a success flag and a non-empty final path are required; either one missing counts
        // as failure.
        if (!saveResult.success || TextUtils.isEmpty(finalPath)) {
            this.reportFailure();
            Logger.info("onVideoFileSuccess fail! return final Path:" + finalPath + " ori Path:" + audioPath + " uri:" + saveResult.uri + " isAfterQ: " + isAfterQ);
            return;
        }

        Logger.info("onAudioFileSuccess final Path:" + finalPath + " oriAudioPath:" + audioPath + " uri:" + saveResult.uri + " isAfterQ: " + isAfterQ);

        File audioFile = new File(finalPath);
        AudioEditData audioEditData = new AudioEditData();
        // fromFile returns the instance to keep, so its result replaces the freshly built object.
        audioEditData = audioEditData.fromFile(audioFile, finalPath);
        // The saved uri overrides what fromFile set only when the save produced one.
        if (saveResult.uri != null) {
            audioEditData.uri = saveResult.uri;
        }


        // Read then write of the stored count, e.g. a stored 4 becomes 5; a missing key starts
        // from 0, so the first success stores 1.
        int count = KvStore.getInstance().getInt("EDIT_AUDIO_SUCCESS_COUNT", 0);
        KvStore.getInstance().putInt("EDIT_AUDIO_SUCCESS_COUNT", ++count);
        this.reportEdit("audio");

        // Listeners receive the audio data before the activity closes; passing finishActivity
        // false keeps the screen open.
        EventBus.getDefault().post(new AudioSuccessEvent(audioEditData));
        if (finishActivity) {
            this.activity.finish();
        }
    }

    /**
     * Handles each path in list order with the same save steps as handleAudioSuccess, skipping
     * empty entries; here the event is posted before the counter is bumped. A failed save returns
     * at once, so later paths are not processed and the activity is not finished; a null list also
     * returns without finishing.
     */
    public void onBatchAudioSuccess(ArrayList<String> dstPaths) {
        if (dstPaths == null) {
            return;
        }

        for (int i = 0; i < dstPaths.size(); i++) {
            String audioPath = dstPaths.get(i);

            if (!TextUtils.isEmpty(audioPath)) {
                boolean isAfterQ = false;
                if (Build.VERSION.SDK_INT >= 29 /**Android Q 版本以上**/) {
                    if (audioPath.startsWith(FileUtils.tempDirPath)) {
                        isAfterQ = true;
                    }
                }

                SaveUtils.SaveResult saveResult = SaveUtils.saveFileToAlbumResult(BaseApplication.getContext(), audioPath, true);

                String finalPath = saveResult.getFinalPath();
                if (!saveResult.success || TextUtils.isEmpty(finalPath)) {
                    this.reportFailure();
                    Logger.info("onVideoFileSuccess fail! return final Path:" + finalPath + " ori Path:" + audioPath + " uri:" + saveResult.uri + " isAfterQ: " + isAfterQ);
                    return;
                }


                Logger.info("onBatchAudioFileSuccess final Path:" + finalPath + " oriAudioPath:" + audioPath + " uri:" + saveResult.uri + " isAfterQ: " + isAfterQ + " i: " + i);

                File audioFile = new File(finalPath);
                AudioEditData audioEditData = new AudioEditData();
                audioEditData = audioEditData.fromFile(audioFile, finalPath);
                if (saveResult.uri != null) {
                    audioEditData.uri = saveResult.uri;
                }
                EventBus.getDefault().post(new AudioSuccessEvent(audioEditData));
                //发现编辑成功。
                int count = KvStore.getInstance().getInt("EDIT_AUDIO_SUCCESS_COUNT", 0);
                KvStore.getInstance().putInt("EDIT_AUDIO_SUCCESS_COUNT", ++count);
                this.reportEdit("audio");
            }
        }

        // Reached only when every non-empty path saved; an empty list also lands here and just
        // finishes the activity.
        this.activity.finish();
    }

    public void onImageSuccess(String imagePath) {
        this.handleImageSuccess(imagePath, true);
    }

    /**
     * Images are saved by path only and recorded through DbDataService instead of an EventBus
     * event; the counter key is EDIT_IMAGE_SUCCESS_COUNT.
     */
    public void handleImageSuccess(String imagePath, boolean finishActivity) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        boolean isAfterQ = false;
        if (Build.VERSION.SDK_INT >= 29 /**Android Q 版本以上**/) {
            if (imagePath.startsWith(FileUtils.tempDirPath)) {
                isAfterQ = true;
            }
        }

        String finalPath = SaveUtils.saveFileToAlbumPath(BaseApplication.getContext(), imagePath);
        if (TextUtils.isEmpty(finalPath)) {
            this.reportFailure();
            Logger.info("onImageFileSuccess fail! return final Path:" + finalPath + " oriImagePath:" + imagePath + " isAfterQ: " + isAfterQ);
            return;
        }

        Logger.info("onImageFileSuccess final Path:" + finalPath + " oriImagePath:" + imagePath + " isAfterQ: " + isAfterQ);
        File videoFile = new File(finalPath);
        ImageEditData imageEditData = new ImageEditData();
        imageEditData = imageEditData.fromFile(videoFile, finalPath);
        DbDataService.getInstance().saveImageEdit(imageEditData);
        //发现编辑成功。
        int count = KvStore.getInstance().getInt("EDIT_IMAGE_SUCCESS_COUNT", 0);

        KvStore.getInstance().putInt("EDIT_IMAGE_SUCCESS_COUNT", ++count);
        this.reportEdit("image");

        // With finishActivity true the editor closes and the created-image screen opens, still
        // using the finished activity as the context; false leaves the current screen as it is.
        if (finishActivity) {
            this.activity.finish();
            this.activity.startActivity(new Intent(this.activity, CreatedImageActivity.class));
        }
    }


    public void onVideoSuccess(String videoPath) {
        this.handleVideoSuccess(videoPath, true);
    }

    /**
     * Same flow as the audio handler but with the path-only save; the result is wrapped in
     * AudioExtractData and posted as a VideoSuccessEvent, counted under EDIT_VIDEO_SUCCESS_COUNT.
     */
    public void handleVideoSuccess(String videoPath, boolean finishActivity) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        boolean isAfterQ = false;
        if (Build.VERSION.SDK_INT >= 29 /**Android Q 版本以上**/) {
            if (videoPath.startsWith(FileUtils.tempDirPath)) {
                isAfterQ = true;
            }
        }

        String finalPath = SaveUtils.saveFileToAlbumPath(BaseApplication.getContext(), videoPath);

        if (TextUtils.isEmpty(finalPath)) {
            this.reportFailure();

            Logger.info("onVideoFileSuccess fail! return final Path:" + finalPath + " ori Path:" + videoPath + " isAfterQ: " + isAfterQ);
            return;
        }

        Logger.info("onVideoFileSuccess final Path:" + finalPath + " oriVideoPath:" + videoPath + " isAfterQ: " + isAfterQ);
        File videoFile = new File(finalPath);
        AudioExtractData videoEditData = new AudioExtractData();
        videoEditData = videoEditData.fromFile(videoFile, finalPath);
        //发现编辑成功。
        int count = KvStore.getInstance().getInt("EDIT_VIDEO_SUCCESS_COUNT", 0);
        KvStore.getInstance().putInt("EDIT_VIDEO_SUCCESS_COUNT", ++count);
        this.reportEdit("video");

        EventBus.getDefault().post(new VideoSuccessEvent(videoEditData));
        if (finishActivity) {
            this.activity.finish();
        }
    }

    /**
     * Sends edit_success with data_type set by the caller to audio, image or video, plus unit_type
     * when the view's detail data carries a unit config; any missing piece is simply left out of
     * the map.
     */
    private void reportEdit(String dataType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("data_type", dataType);
        if (this.view != null) {
            // The generic view must be a BaseEditView here, or this cast throws
            // ClassCastException.
            BaseEditView baseEditView = ((BaseEditView) this.view);
            if (baseEditView.getDetailData() != null) {
                if (baseEditView.getDetailData().getUnitConf() != null) {
                    args.put("unit_type", String.valueOf(baseEditView.getDetailData().getUnitConf().getType()));
                }
            }
        }
        EventReportUtil.reportEvent("edit_success", args);
    }

    /**
     * Same unit_type lookup as reportEdit but without data_type, sent as edit_fail; being public,
     * it can be called from outside the success handlers too.
     */
    public void reportFailure() {
        HashMap<String, String> args = new HashMap<>();
        if (this.view != null) {
            BaseEditView baseEditView = ((BaseEditView) this.view);
            if (baseEditView.getDetailData() != null) {
                if (baseEditView.getDetailData().getUnitConf() != null) {
                    args.put("unit_type", String.valueOf(baseEditView.getDetailData().getUnitConf().getType()));
                }
            }
        }
        EventReportUtil.reportEvent("edit_fail", args);
    }
}
