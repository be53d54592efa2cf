/*
 * Shows the image-edit records kept by DbDataService in the list UI built by OutBaseFileLayout.
 * The picker opened by openImagePicker is limited to GIFs and uses request code 256. The picked
 * files first pass through ImagePickImport.importImages, and only the files it returns to its
 * callback are saved and listed. Records added through addData are saved too, and updateData in
 * the base class deletes a listed record. After any of these, refreshData reloads the list from
 * the database on a background thread and applies it on the main thread.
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
import com.drarinex.musciextract.module.data.ImageEditData;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import app.media.DbDataService;
import app.media.ImagePickImport;

import java.util.ArrayList;
import java.util.HashMap;

import app.threads.ThreadManager;

/**
 * Output file list.
 */
public class OutImageFileLayout extends OutBaseFileLayout  {


    public OutImageFileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutImageFileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDataAdded(AudioData data) {
        super.onDataAdded(data);
        // The cast requires an ImageEditData; any other AudioData subtype throws
        // ClassCastException.
        DbDataService.getInstance().saveImageEdit((ImageEditData) data);
    }


    @Override
    protected void onDataChanged(AudioData data) {
        super.onDataChanged(data);
        // Reached through updateData only for a listed item; the row is deleted, and the
        // refreshData that follows removes it from the list.
        DbDataService.getInstance().deleteImageEdit((ImageEditData) data);
    }

    /**
     * The host activity must forward its results to handlePickResult, which checks the same
     * request code.
     */
    public void openImagePicker() {
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        intent.putExtra("KEY_SUPPORT_IMAGE_TYPE", "ONLY_GIF");//只允许选取gif
        intent.putExtra("MaxNumber", 8);
        // Request code 256 must match the check in handlePickResult.
        getActivity().startActivityForResult(intent, 256);
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "image_pick");
        EventReportUtil.reportEvent("page_click", params);
    }

    /**
     * Other request codes and cancelled picks are ignored, so the host can forward every result
     * here.
     */
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            // refresh view
            ArrayList<ImageFile> result =
                    data.getParcelableArrayListExtra("ResultPickImage");
            // Saving and reloading wait for the import callback. refreshData only posts work to
            // the background and main handlers, so it can be called from whatever thread the
            // callback uses.
            ImagePickImport.importImages(getActivity(), result, new ImagePickImport.ImportCallback() {
                @Override
                public void onImported(ArrayList<ImageFile> files) {
                    ArrayList<ImageEditData> audioDatas = new ArrayList<>();
                    // Iterates over the files the import hands back, not the raw picker result.
                    for (ImageFile file : files) {
                        if (file != null) {
                            ImageEditData item = ImageEditData.fromImageFile(file);
                            audioDatas.add(0, item);
                            // Each file is saved as it is converted; the list is rebuilt from the
                            // database by the refreshData below.
                            DbDataService.getInstance().saveImageEdit(item);
                        }
                    }
                    refreshData();
                }
            });
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The image-edit query runs on the handler thread named "BackGround_HandlerThread"; only
        // the view updates are posted back to the main handler.
        ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
            @Override
            public void run() {
                // Runs on BackGround_Thread
                final ArrayList<AudioAdapter.ItemData> itemDatas = AudioAdapter.ItemData.createFromImageData(DbDataService.getInstance().listImageEdits());
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on Main_Thread
                        if (activity != null && !activity.isFinishing()) {
                            // The items are set before updateEmptyState reads their count, and the
                            // ad update comes last because it depends on the same count.
                            setAdapterData(itemDatas);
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
        // The title joins the picker label and the image label with a space.
        String title = BaseApplication.getContext()
                .getResources()
                .getString(R.string.file_picker) + " " +
                BaseApplication.getContext().getResources().getString(R.string.home_image);
        // The button in the empty state opens the GIF picker.
        emptyView.show(
                false,
                title,
                null,
                BaseApplication.getContext().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePicker();
                    }
                });
    }


    @Override
    protected String getPageType() {
        // Passed to NativeAd in initAd.
        return "image";
    }
}
