/*
 * Shows the audio-edit records kept by DbDataService in the list UI built by OutBaseFileLayout.
 * Records arrive from the file picker (openAudioPicker, then handlePickResult under request code
 * 768) or through addData, and each one is written to the database. refreshData then reloads the
 * whole list from the database on a background thread and applies it on the main thread.
 * updateData in the base class deletes a listed record before reloading. attach must run first,
 * because getActivity, the adapter and the views are only set there.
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
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import app.media.DbDataService;

import java.util.ArrayList;
import java.util.HashMap;

import app.threads.ThreadManager;

/**
 * Output file list.
 */
public class OutAudioFileLayout extends OutBaseFileLayout  {


    public OutAudioFileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutAudioFileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDataAdded(AudioData data) {
        super.onDataAdded(data);
        // The cast requires an AudioEditData; any other AudioData subtype throws
        // ClassCastException. addData calls refreshData right after this, so the saved row shows
        // up on the next reload.
        DbDataService.getInstance().saveAudioEdit((AudioEditData) data);
    }


    @Override
    protected void onDataChanged(AudioData data) {
        super.onDataChanged(data);
        // Reached through updateData only when the item is currently listed; the row is removed
        // from the database, and the refreshData that follows drops it from the list.
        DbDataService.getInstance().deleteAudioEdit((AudioEditData) data);
    }

    /**
     * The host activity must pass its onActivityResult calls to handlePickResult, which checks the
     * same request code.
     */
    public void openAudioPicker() {
        Intent intent = new Intent(getActivity(), AudioPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED",true);
        // maximum number of selectable files
        intent.putExtra("MaxNumber", 8);
        // Request code 768 must match the check in handlePickResult, or the picked files are never
        // imported.
        getActivity().startActivityForResult(intent, 768);
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "audio_pick");
        EventReportUtil.reportEvent("page_click", params);
    }


    /**
     * Other request codes and cancelled picks fall through untouched, so the host can forward
     * every result here.
     */
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 768 && resultCode == Activity.RESULT_OK) {
            // refresh view
            ArrayList<AudioFile> result =
                    data.getParcelableArrayListExtra("ResultPickAudio");
            // A missing extra ends the call without a reload.
            if (result == null) {
                return;
            }
            ArrayList<AudioEditData> audioDatas = new ArrayList<>();
            for (AudioFile file : result) {
                if (file != null) {
                    AudioEditData item = AudioEditData.fromAudioFile(file);
                    audioDatas.add(0, item);
                    // Each file is saved as it is converted; the list itself is rebuilt from the
                    // database by refreshData, not from this loop.
                    DbDataService.getInstance().saveAudioEdit(item);
                }
            }
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The database query runs on the handler thread named "BackGround_HandlerThread" to keep
        // it off the UI thread; only the view updates are posted back to the main handler.
        ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
            @Override
            public void run() {
                // Runs on BackGround_Thread
                final ArrayList<AudioAdapter.ItemData> listAudioEdits = AudioAdapter.ItemData.createFromEditData(DbDataService.getInstance().listAudioEdits());
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on Main_Thread
                        if (activity != null && !activity.isFinishing()) {
                            // Order matters: the adapter gets the new items first, then
                            // updateEmptyState reads their count, and the ad update last uses the
                            // same count to decide whether to show the ad.
                            setAdapterData(listAudioEdits);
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
        // Called from initView after emptyView is bound; the button in the empty state opens the
        // same audio picker.
        emptyView.show(
                false,
                BaseApplication.getContext()
                        .getResources()
                        .getString(R.string.emptyView_audio_edit_title),
                null,
                BaseApplication.getContext().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAudioPicker();
                    }
                });
    }

    @Override
    protected String getPageType() {
        // Passed to NativeAd in initAd.
        return "audio";
    }
}
