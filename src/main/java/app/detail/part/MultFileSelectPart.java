/*
 * Manages the list of media items picked for a multi-file operation and keeps the shared
 * DetailData in step with it. bindData seeds the list with the detail data's main item followed by
 * its extra items, then hands the list to MultFileSelectLayout. Adding or removing items, or a
 * selection change reported by the layout, rebuilds the data and calls refreshSelection.
 * refreshSelection, in a posted task, writes the first item back as the main item and the rest as
 * the extra items. Pick requests go to the presenter's audio picker, and tapping an AudioEditData
 * item opens the audio editor.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.edit.AudioPickPresenter;
import app.editor.base.BaseEditView;
import app.media.DetailLauncher;
import app.ui.select.FileSelectListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.mult.MultFileSelectAdapter;
import com.drarinex.musciextract.module.detail.part.view.mult.MultFileSelectLayout;

import java.util.ArrayList;

public class MultFileSelectPart extends BaseEditView<AudioPickPresenter> implements FileSelectListener, MultFileSelectAdapter.OnItemClickListener{

    protected ViewStub viewStub;
    private MultFileSelectLayout fileSelectLayout;
    /**
     * Holds only the initial seed; later changes live in the layout and are read back through
     * getSelectedItems.
     */
    private ArrayList<AudioAdapter.ItemData> selectedItems = new ArrayList<>();

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_mult_file_select);

        this.detailData = detailData;

        if(detailData != null){
            if(detailData.getItemData() != null){
                // The main item is added first, so it is still first when refreshSelection maps
                // the list back.
                selectedItems.add(this.detailData.getItemData());
            }

            if(this.detailData.getMoreItemDatas() != null){
                selectedItems.addAll(this.detailData.getMoreItemDatas());
            }
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            if(layoutView != null){
                fileSelectLayout = layoutView.findViewById(R.id.layout_file_select);
                fileSelectLayout.configure(true, 3);
                fileSelectLayout.setData(selectedItems);
                fileSelectLayout.setOnItemClickListener(this);
                fileSelectLayout.setMultActionChangeListener(this);
            }
        }
    }


    @Override
    public void onPickRequested() {
        presenter.showAudioPicker(detailData);
    }

    @Override
    public void onSelectionChanged() {
        refreshSelection();
    }

    public ArrayList<AudioAdapter.ItemData> getAllItems(){
        return fileSelectLayout.getAllViewAbsData();
    }

    public ArrayList<AudioAdapter.ItemData> getSelectedItems(){
        return fileSelectLayout.getData();
    }

    @Override
    public void removeItem(RecyclerView.ViewHolder holder, AudioAdapter.ItemData itemData) {
        // Works on a copy so the list returned by the layout is not changed in place.
        // ArrayList.remove drops only the first equal entry.
        ArrayList<AudioAdapter.ItemData> datas = new ArrayList<>();
        ArrayList<AudioAdapter.ItemData> existData = getSelectedItems();
        datas.addAll(existData);
        if(datas.contains(itemData)){
            datas.remove(itemData);
        }
        fileSelectLayout.setData(datas);
        refreshSelection();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, AudioAdapter.ItemData data) {
        if(activity == null || data == null){
            return;
        }

        // Only AudioEditData entries open the editor; taps on any other type are ignored.
        if(data.audioData == null || !(data.audioData instanceof AudioEditData)){
            return;
        }

        DetailLauncher.openAudioEditor(activity, data);
    }

    public int getLayoutId(){
        return R.layout.layout_part_mult_file_select;
    }

    /**
     * New items are appended after the existing ones, so the main item stays the same unless the
     * list was empty. For example, [A, B] plus [C] gives [A, B, C], and A remains the main item.
     */
    public void addItems(ArrayList<AudioAdapter.ItemData> datas){
        ArrayList<AudioAdapter.ItemData> all = new ArrayList<>();
        all.addAll(getSelectedItems());
        all.addAll(datas);
        fileSelectLayout.setData(all);
        refreshSelection();
    }

    // after layout: first shown item becomes the main item, the rest the extra items
    public void refreshSelection(){
        // Posting to the layout's queue runs the update on the UI thread, after the current call
        // has returned.
        fileSelectLayout.post(new Runnable() {
            @Override
            public void run() {
                // Reads getAllItems, not getSelectedItems, so the detail data follows what
                // getAllViewAbsData returns.
                ArrayList<AudioAdapter.ItemData> all = getAllItems();
                int size = all.size();
                AudioAdapter.ItemData firstItem = null;
                ArrayList<AudioAdapter.ItemData> moreItem = null;
                for(int i = 0; i < size; i++){
                    if(i == 0){
                        firstItem = all.get(i);
                    }else {
                        // For zero or one item moreItem stays null, so the detail data receives
                        // null rather than an empty list. An empty list also sets the main item to
                        // null. For example, [A, B, C] gives main A and extras [B, C].
                        if(moreItem == null){
                            moreItem = new ArrayList<>();
                        }
                        moreItem.add(all.get(i));
                    }
                }
                detailData.setItemData(firstItem);
                detailData.setMoreItemDatas(moreItem);
            }
        });
    }
}
