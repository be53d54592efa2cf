package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.base.BaseEditView;
import app.ui.select.FileSelectListener;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.mult.MultFileSelectLayout;

import java.util.ArrayList;

/**
 * Lists the picked files (the page's main item first, then the extra items). The add button
 * opens the picker; every change of the list is handed to the presenter.
 */
public abstract class MultPickView<PRESENTER> extends BaseEditView<PRESENTER> implements FileSelectListener {

    private MultFileSelectLayout fileSelectLayout;

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.detailData = detailData;
        ArrayList<AudioAdapter.ItemData> items = new ArrayList<>();
        if (detailData != null) {
            if (detailData.getItemData() != null) {
                items.add(detailData.getItemData());
            }
            if (detailData.getMoreItemDatas() != null) {
                items.addAll(detailData.getMoreItemDatas());
            }
        }
        ViewStub viewStub = rootView.findViewById(stubId());
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.layout_part_mult_file_select);
            View layoutView = viewStub.inflate();
            fileSelectLayout = layoutView.findViewById(R.id.layout_file_select);
            fileSelectLayout.configure(true, 3);
            fileSelectLayout.setData(items);
            fileSelectLayout.setMultActionChangeListener(this);
        }
        // Posted so the units bound after this one are ready when they get the list.
        rootView.post(() -> saveSelected(getData()));
    }

    /**
     * The items in the order shown.
     */
    public ArrayList<AudioAdapter.ItemData> getData() {
        return fileSelectLayout != null ? fileSelectLayout.getData() : new ArrayList<AudioAdapter.ItemData>();
    }

    public ArrayList<AudioAdapter.ItemData> getItems() {
        return getData();
    }

    public void addItems(ArrayList<AudioAdapter.ItemData> datas) {
        ArrayList<AudioAdapter.ItemData> all = new ArrayList<>(getData());
        all.addAll(datas);
        fileSelectLayout.setData(all);
        onSelectionChanged();
    }

    /**
     * The page's ViewStub that this list inflates into.
     */
    protected abstract int stubId();

    /**
     * Hands the list to the presenter.
     */
    protected abstract void saveSelected(ArrayList<AudioAdapter.ItemData> items);

    @Override
    public void onSelectionChanged() {
        saveSelected(getData());
    }

    @Override
    public void removeItem(RecyclerView.ViewHolder holder, AudioAdapter.ItemData itemData) {
        ArrayList<AudioAdapter.ItemData> datas = new ArrayList<>(getData());
        datas.remove(itemData);
        fileSelectLayout.setData(datas);
        onSelectionChanged();
    }
}
