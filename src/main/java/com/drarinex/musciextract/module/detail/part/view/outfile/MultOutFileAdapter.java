/*
 * Lists one editable row per output item, writes each trimmed name back into its OutFileItem, and
 * flags a row with a visible status icon and valid=false when its name is empty, fails
 * FileUtils.isIllegalName, or matches another item's name. Each edit re-checks its own row and
 * asks every other row to rebind, so a duplicate appears or clears on both sides. The list holds
 * the caller's objects by reference, and getItems hands out that same list, so whoever supplied
 * the items sees the edits. isAllValid then reads the flags.
 */
package com.drarinex.musciextract.module.detail.part.view.outfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;

import java.util.ArrayList;

import app.media3.FileUtils;

public class MultOutFileAdapter extends RecyclerView.Adapter<MultOutFileAdapter.ItemViewHolder> {
    /**
     * Holds the very OutFileItem objects passed to setItems; rows edit them in place.
     */
    private ArrayList<OutFileItem> items=new ArrayList<>();
    private Context context;


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View root;
        private EditText nameEdit;
        private ImageView statusIcon;
        /**
         * Watcher added by the last bind, kept so the next bind can detach it.
         */
        private TextWatcher nameWatcher;
        ItemViewHolder(View root,Context context) {
            super(root);
            this.context=context;
            this.root=root;

            nameEdit=root.findViewById(R.id.item_outfile_name);

            statusIcon=root.findViewById(R.id.item_outfile_status);

        }
    }

    /**
     * One output segment: start and end come from the slider, name from the row. valid starts true
     * and is recomputed only when a row showing the item is bound or edited.
     */
    public static class OutFileItem{
        public int start;
        public int end;
        public String name;
        public boolean valid=true;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        OutFileItem item=items.get(position);
        if(item!=null){
            // The watcher of the item bound before is dropped first, so neither this setText nor
            // later typing writes into that item.
            holder.nameEdit.removeTextChangedListener(holder.nameWatcher);
            holder.nameEdit.setText(item.name);
            // The watcher closes over this bind's item and holder, which is why it must be swapped
            // on every rebind.
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(editable!=null) {
                        // Trimmed, so "intro " and "intro" count as the same name in the duplicate
                        // check.
                        item.name = editable.toString().trim();
                        // Re-checks the row on every edit so valid stays in step with the text,
                        // and rebinds the other rows, whose duplicate state may have changed.
                        refreshViewStatus(holder, item);
                        // The edited row itself is skipped so it is not rebound while being typed
                        // in.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) != item) notifyItemChanged(i);
                        }
                    }
                }
            };
            holder.nameEdit.addTextChangedListener(holder.nameWatcher);

            refreshViewStatus(holder,item);
        }
    }

    private void refreshViewStatus(@NonNull ItemViewHolder holder, OutFileItem item) {
        // The icon is hidden only when the item is marked valid; a non-empty name without
        // characters a file name cannot hold, that no other item shares, is required.
        if (item!=null && !TextUtils.isEmpty(item.name) && !FileUtils.isIllegalName(item.name) && !isDuplicateName(item)) {
            holder.statusIcon.setVisibility(View.GONE);
            item.valid=true;
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            item.valid=false;
        }
    }

    /**
     * Scans every item with no early exit. OutFileItem does not override equals, so this is an
     * identity test and an item never matches itself; two distinct items both named "intro" each
     * report true. item.name must be non-null, which refreshViewStatus ensures by checking isEmpty
     * first.
     */
    private boolean isDuplicateName(OutFileItem item) {
        boolean res=false;
        for (int i=0;i<items.size();i++){
            OutFileItem temp=items.get(i);
            if(!temp.equals(item)){

                if(item.name.equals(temp.name))
                    res=true;
            }
        }
        return res;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aware_outfile,parent,false);
        return new ItemViewHolder(view,parent.getContext());
    }

    public void setItems(ArrayList<OutFileItem> newItems){
        boolean shouldUpdate = false;
        // ArrayList.equals compares elements with OutFileItem's inherited equals, that is by
        // identity: the same objects in the same order mean no rebind.
        if(newItems.size()!=items.size() || !newItems.equals(items)){
            shouldUpdate=true;
        }

        items.clear();
        items.addAll(newItems);

        // Rows are rebound when the count or any item object changes, so they show and edit the
        // new items.
        if (shouldUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<OutFileItem> getItems() {
        return items;
    }

    MultOutFileAdapter(Context context){
        this.context=context;
    }

    /**
     * True only if every item's valid flag is true; once false, allValid stays false. Example:
     * flags [true, false, true] give false. An empty list gives true.
     */
    public boolean isAllValid(){
        boolean allValid=true;
        for (int i=0;i<items.size();i++){
            OutFileItem item=items.get(i);
            if(allValid==false || item.valid==false)
                allValid=false;
            else
                allValid=true;
        }

        return allValid;
    }
}
