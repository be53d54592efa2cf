/*
 * Lists the audio-extract records kept by DbDataService, one per picked video, in the list UI
 * built by OutBaseFileLayout. Videos chosen through openVideoPicker come back under request code
 * 512. handlePickResult converts each one with AudioExtractData.fromVideoFile and saves it.
 * addData saves a record, and updateData in the base class deletes a listed one. After any of
 * these, refreshData reloads every extract from the database on a background thread and applies
 * the result on the main thread.
 */
package com.drarinex.musciextract.home.outfile;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.VideoFile;

import app.media.DbDataService;

import java.util.ArrayList;
import java.util.HashMap;

import app.threads.ThreadManager;

/**
 * Output file list.
 */
public class OutVideoFileLayout extends OutBaseFileLayout {

    public OutVideoFileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutVideoFileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDataAdded(AudioData data) {
        super.onDataAdded(data);
        // save db
        DbDataService.getInstance().saveAudioExtract((AudioExtractData) data);
    }

    @Override
    protected void onDataChanged(AudioData data) {
        super.onDataChanged(data);
        // delete db
        DbDataService.getInstance().deleteAudioExtract((AudioExtractData) data);
    }

    /**
     * The host activity must forward its results to handlePickResult, which checks the same
     * request code.
     */
    public void openVideoPicker() {
        Intent intent = new Intent(getActivity(), VideoPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // maximum number of selectable files
        intent.putExtra("MaxNumber", 8);
        // Request code 512 must match the check in handlePickResult.
        getActivity().startActivityForResult(intent, 512);
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "video_pick");
        EventReportUtil.reportEvent("page_click", params);
    }

    /**
     * Other request codes and cancelled picks are ignored, so the host can forward every result
     * here.
     */
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            // refresh view
            ArrayList<VideoFile> result =
                    data.getParcelableArrayListExtra("ResultPickVideo");
            ArrayList<AudioExtractData> audioDatas = new ArrayList<>();
            for (VideoFile file : result) {
                if (file != null) {
                    AudioExtractData item = AudioExtractData.fromVideoFile(file);
                    audioDatas.add(0, item);
                    // Each converted video is saved as it goes; the list shown afterwards comes
                    // from the database, not from this loop.
                    DbDataService.getInstance().saveAudioExtract(item);
                }
            }
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The extract query runs on the handler thread named "BackGround_HandlerThread"; only the
        // view updates are posted back to the main handler.
        ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
            @Override
            public void run() {
                // Runs on BackGround_Thread
                final ArrayList<AudioAdapter.ItemData> audios = AudioAdapter.ItemData.createFromExtractData(DbDataService.getInstance().listAudioExtracts());
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on Main_Thread
                        if (activity != null && !activity.isFinishing()) {
                            // The items are set before updateEmptyState and the ad update, which
                            // both read the new item count.
                            setAdapterData(audios);
                            updateEmptyState();
                            adapter.notifyDataSetChanged();
                            if (adUpdateListener != null) {
                                adUpdateListener.onUpdate();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setupEmptyView() {
        super.setupEmptyView();
        // The button in the empty state opens the video picker.
        emptyView.show(
                false,
                BaseApplication.getContext()
                        .getResources()
                        .getString(R.string.emptyView_audio_extract_title),
                null,
                BaseApplication.getContext().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoPicker();
                    }
                });
    }

    @Override
    protected String getPageType(){
        // Passed to NativeAd in initAd.
        return "video";
    }


}
