/*
 * Binds a list of name/value pairs to rows inflated from part_info_item_layout, one row per
 * FileInfoItem. The adapter keeps its own list: setItems replaces its contents and refreshes every
 * row, and getItems returns that same internal list, which FileInfoLayout reads when copying.
 */
package com.drarinex.musciextract.module.detail.part.view.fileinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;

import java.util.ArrayList;

public class FileInfoRecyclerAdapter extends RecyclerView.Adapter<FileInfoRecyclerAdapter.ItemViewHolder> {



    /**
     * Holds the key and value text views of one row, so binding does not search the view tree
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        Context context;
        final TextView nameView;
        final TextView valueView;
        View rootView;

        ItemViewHolder(View rootView, Context context) {
            super(rootView);
            this.context = context;
            this.rootView = rootView;
            nameView = rootView.findViewById(R.id.fileInfoItemKey);
            valueView = rootView.findViewById(R.id.fileInfoItemValue);
        }
    }

    public static class FileInfoItem {
        public String name;
        public String value;
    }

    private ArrayList<FileInfoItem> items = new ArrayList<>();

    private Context context;

    FileInfoRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<FileInfoItem> getItems() {
        return items;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FileInfoItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.valueView.setText(item.value);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_info_item_layout, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    public void setItems(ArrayList<FileInfoItem> items) {
        // Entries are copied into the internal list instead of keeping the caller's list, so later
        // changes to the caller's list do not show until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

}
