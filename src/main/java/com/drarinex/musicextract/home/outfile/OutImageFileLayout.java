/*
 * Shows the image-edit entries held by EditDataManager in a list tab, and adds more through an
 * image picker limited to GIFs. storeData and persistData write one ImageEditData into the
 * manager's image list. loadList then rebuilds every adapter item from that list and refreshes the
 * adapter, the empty view and the ad. pickImage starts ImagePickActivity with request code 256 on
 * the host activity, which must pass the result to handlePickResult; that method stores each
 * picked image and reloads. attachActivity in the base class must run first, because these methods
 * use activity, adapter and emptyView.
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
import com.drarinex.musicextract.module.data.ImageEditData;
import com.drarinex.musicextract.util.EditDataManager;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.HashMap;

public class OutImageFileLayout extends OutBaseFileLayout {
    public OutImageFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public OutImageFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base addData calls this before loadList. The cast throws ClassCastException unless data
     * is an ImageEditData.
     */
    @Override
    protected void storeData(AudioData data) {
        super.storeData(data);
        EditDataManager.getInstance().addImageEditData((ImageEditData) data);
    }
    /**
     * The base updateData calls this only for entries already in the adapter, so it changes a
     * stored image entry rather than adding one.
     */
    @Override
    protected void persistData(AudioData data) {
        super.persistData(data);
        EditDataManager.getInstance().updateImageEditData((ImageEditData)data);
    }
    /**
     * Rebuilds all items from the stored image list on every call, converting them with
     * fromImageData instead of the audio conversions the sibling tabs use.
     */
    @Override
    protected void loadList() {
        super.loadList();
        // 后台线程读取列表，主线程刷新界面
        AppHandler.getInstance("BackGround_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AudioAdapter.ItemData> items = AudioAdapter.ItemData.fromImageData(EditDataManager.getInstance().getImageEditDataList());
                   AppHandler ha=null;
                   ha.getMainHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           // The refresh runs only while the host activity exists and is not
                           // finishing, so views are not touched after the screen closes.
                           if (activity!=null&&!activity.isFinishing()) {
                               // Items are replaced before updateEmptyState because it counts
                               // adapter items. The refresh listener runs last to pause or resume
                               // the ad against the final list.
                               setAdapterData(items);
                               updateEmptyState();
                               adapter.notifyDataSetChanged();
                               if (refreshListener != null) {
                                   refreshListener.onRefresh();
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
        // The empty-state title joins the picker label and the image label with a single space.
        String string = BaseApplication.getInstance().getResources().getString(R.string.file_picker) + " "
                + BaseApplication.getInstance().getResources().getString(R.string.home_image);
        emptyView.show(false, string,
                null,
                BaseApplication.getInstance().getResources().getString(R.string.file_picker),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The placeholder's button opens the same picker as pickImage.
                        pickImage();
                    }
                });
    }

    public void pickImage() {
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        // Restricts the picker to GIF images, and an earlier extra turns off its image pager.
        // MaxNumber caps a single pick at 8 images.
        intent.putExtra("KEY_SUPPORT_IMAGE_TYPE", "ONLY_GIF");
        intent.putExtra("MaxNumber", 8);
        // Request code 256 must match the check in handlePickResult.
        getActivity().startActivityForResult(intent, 256);

        // Records a page_click analytics event tagged image_pick each time the picker is opened.
        HashMap<String, String> eParams = new HashMap<>();
        eParams.put("action", "image_pick");
        EventTracker.onEvent("page_click", eParams);
    }

    public void handlePickResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, and cancelled picks, are ignored, so the host can pass
        // every activity result here.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            // The picked images arrive under the ResultPickImage extra.
            ArrayList<ImageFile> results = data.getParcelableArrayListExtra("ResultPickImage");
            ArrayList<AudioData> audiodatas = new ArrayList();
            for (ImageFile imageFile : results) {
                if (imageFile != null) {
                    // Each non-null image becomes an ImageEditData stored in the manager, and the
                    // list reloads once after the loop. For example, 4 picked images give 4 stored
                    // entries and one loadList.
                    ImageEditData audiodata = ImageEditData.fromImageFile(imageFile);
                    audiodatas.add(0, audiodata);
                    EditDataManager.getInstance().addImageEditData(audiodata);
                }
            }
            loadList();
        }
    }
}
