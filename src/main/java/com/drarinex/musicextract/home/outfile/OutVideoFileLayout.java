/*
 * Shows the audio-extraction entries held by EditDataManager in a list tab, and adds more by
 * picking videos. storeData and persistData write one AudioExtractData into the manager's
 * extraction list. loadList then rebuilds every adapter item from that list and refreshes the
 * adapter, the empty view and the ad. pickVideo starts VideoPickActivity with request code 512 on
 * the host activity, which must pass the result to handlePickResult; that method turns each picked
 * video into an entry and reloads. attachActivity in the base class must run first, because these
 * methods use activity, adapter and emptyView.
 */
package com.drarinex.musicextract.home.outfile;

import lib.base.core.thread.AppHandler;
import lib.base.app.stats.EventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.util.EditDataManager;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.util.ArrayList;
import java.util.HashMap;

public class OutVideoFileLayout extends OutBaseFileLayout {

    public OutVideoFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public OutVideoFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base addData calls this before loadList. The cast throws ClassCastException unless data
     * is an AudioExtractData.
     */
    @Override
    protected void storeData(AudioData data) {
        super.storeData(data);
        EditDataManager.getInstance().addAudioExtractData((AudioExtractData) data);
    }
    /**
     * The base updateData calls this only for entries already shown in the adapter, so it updates
     * a stored extraction entry.
     */
    @Override
    protected void persistData(AudioData data) {
        super.persistData(data);
        EditDataManager.getInstance().updateAudioExtractData((AudioExtractData)data);
    }
    /**
     * Rebuilds all items from the stored extraction list on every call, using fromExtractData, so
     * the manager's list decides what is shown.
     */
    @Override
    protected void loadList() {
        super.loadList();
        // 后台线程读取列表，主线程刷新界面
        AppHandler.getInstance("BackGround_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AudioAdapter.ItemData> items = AudioAdapter.ItemData.fromExtractData(EditDataManager.getInstance().getAudioExtractDataList());
                AppHandler ha = null;
                ha.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops once the host activity is gone or finishing, so the adapter and
                        // views are not touched after the screen closes.
                        if (activity==null||activity.isFinishing())
                        {
                            return;
                        }
                        // Items are replaced before updateEmptyState because it reads the item
                        // count. The refresh listener runs last so the ad sees the final list.
                        setAdapterData(items);
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
        });
    }
    @Override
    protected void setupEmptyView() {
        super.setupEmptyView();
        // The placeholder's button opens the video picker.
        emptyView.show(false, BaseApplication.getInstance().getResources().getString(R.string.emptyView_audio_extract_title),
                null,
                BaseApplication.getInstance().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickVideo();
                    }
                });
    }

    public void pickVideo() {
        Intent intent = new Intent(getActivity(), VideoPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // MaxNumber caps a single pick at 8 videos. The request code 512 must match the check in
        // handlePickResult.
        intent.putExtra("MaxNumber", 8);
        getActivity().startActivityForResult(intent, 512);
        // Records a page_click analytics event tagged video_pick each time the picker is opened.
        HashMap<String, String> eParams = new HashMap<>();
        eParams.put("action", "video_pick");
        EventTracker.onEvent("page_click", eParams);
    }

    public void handlePickResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, and cancelled picks, are ignored, so the host can pass
        // every activity result here.
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            // The picked videos arrive under the ResultPickVideo extra.
            ArrayList<VideoFile> results = data.getParcelableArrayListExtra("ResultPickVideo");
            ArrayList<AudioData> audiodatas = new ArrayList();
            for (VideoFile videoFile : results) {
                if (videoFile != null) {
                    // Each non-null video becomes an AudioExtractData stored in the manager, and
                    // the list reloads once after the loop. For example, 2 picked videos give 2
                    // stored entries and one loadList.
                    AudioExtractData audiodata = AudioExtractData.fromVideoFile(videoFile);
                    audiodatas.add(0, audiodata);
                    EditDataManager.getInstance().addAudioExtractData(audiodata);
                }
            }
            loadList();
        }
    }
}
