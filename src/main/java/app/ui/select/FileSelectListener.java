package app.ui.select;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.module.adapter.AudioAdapter;

/**
 * Actions of the multi-file select list: the add bar asks for a pick, a reorder changes the
 * selection, and an item's info bar removes that item.
 */
public interface FileSelectListener {
    void onPickRequested();

    void onSelectionChanged();

    void removeItem(RecyclerView.ViewHolder holder, AudioAdapter.ItemData itemData);
}
