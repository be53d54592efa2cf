/*
 * Shows the audio-edit entries held by EditDataManager in a list tab, and adds more through an
 * audio picker. storeData and persistData write one entry into the manager's audio-edit list.
 * loadList then rebuilds every adapter item from that list and refreshes the adapter, the empty
 * view and the ad. pickAudio starts AudioPickActivity with request code 768 on the host activity,
 * so the host must pass its result to handlePickResult, which stores each picked file and reloads.
 * attachActivity in the base class must run first, because these methods use activity, adapter and
 * emptyView.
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
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.util.EditDataManager;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;
import java.util.HashMap;

public class OutAudioFileLayout extends OutBaseFileLayout {
    public OutAudioFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public OutAudioFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base addData calls this before loadList. The cast throws ClassCastException unless data
     * is an AudioEditData.
     */
    @Override
    protected void storeData(AudioData data) {
        super.storeData(data);
        EditDataManager.getInstance().addAudioEditData((AudioEditData) data);
    }
    /**
     * The base updateData calls this only after containsData found the entry in the adapter, so it
     * updates an existing stored entry rather than adding one.
     */
    @Override
    protected void persistData(AudioData data) {
        super.persistData(data);
        EditDataManager.getInstance().updateAudioEditData((AudioEditData)data);
    }
    /**
     * Rebuilds the whole item list from the stored audio-edit list on every call, rather than
     * inserting into the adapter, so the manager's list decides what is shown.
     */
    @Override
    protected void loadList() {
        super.loadList();
        // 后台线程读取列表，主线程刷新界面
        AppHandler.getInstance("BackGround_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AudioAdapter.ItemData> items = AudioAdapter.ItemData.fromEditData(EditDataManager.getInstance().getAudioEditDataList());
                   AppHandler ha=null;
                   ha.getMainHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           // Skips the refresh once the host activity is gone or finishing, so the
                           // adapter and views are not touched after the screen closes.
                           if (activity==null||activity.isFinishing())
                           {
                               return;
                           }
                           // Items are replaced before updateEmptyState because it reads the
                           // adapter's item count. The refresh listener runs last so the ad's
                           // pause or resume sees the final list.
                           setAdapterData(items);
                           updateEmptyState();
                           adapter.notifyDataSetChanged();
                           if (refreshListener != null)
                           {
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
        // The empty placeholder's button opens the same picker as pickAudio.
        emptyView.show(false, BaseApplication.getInstance().getResources().getString(R.string.emptyView_audio_edit_title),
                null,
                BaseApplication.getInstance().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickAudio();
                    }
                });
    }

    public void pickAudio() {
        Intent intent = new Intent(getActivity(), AudioPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // MaxNumber caps a single pick at 8 files. The request code 768 must match the check in
        // handlePickResult.
        intent.putExtra("MaxNumber", 8);
        getActivity().startActivityForResult(intent, 768);

        // Records a page_click analytics event tagged audio_pick each time the picker is opened.
        HashMap<String, String> eParams = new HashMap<>();
        eParams.put("action", "audio_pick");
        EventTracker.onEvent("page_click", eParams);
    }

    public void handlePickResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, and cancelled picks, fall through untouched. This lets
        // the host pass every activity result to this method.
        if (requestCode == 768 && resultCode == Activity.RESULT_OK) {
            ArrayList<AudioFile> results = data.getParcelableArrayListExtra("ResultPickAudio");
            // A missing result list returns without reloading.
            if (results==null){
                return;
            }
            ArrayList<AudioData> audiodatas = new ArrayList();
            for (AudioFile file : results) {
                if (file != null) {
                    // Each non-null picked file becomes an AudioEditData stored in the manager,
                    // and the list reloads once after the loop. For example, picking 3 files adds
                    // 3 entries, followed by a single loadList.
                    AudioEditData audiodata = AudioEditData.fromAudioFile(file);
                    audiodatas.add(0, audiodata);
                    EditDataManager.getInstance().addAudioEditData(audiodata);
                }
            }
            loadList();
        }
    }
}
