/*
 * Shows a flat list of ItemData rows in a RecyclerView, where each row's viewType picks its item
 * view. ItemViewFactory builds the view for a type, and the holder binds the row's data and the
 * shared listener into it. ItemData's static builders turn extract, edit or image records into
 * rows of type 1, 2 or 3. They also insert type-4 rows with no record at intervals set by
 * AdConfig. Callers fill the list through replaceItems, and rows can also travel in a Parcel.
 */
package com.drarinex.musicextract.module.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musicextract.config.AdConfig;
import com.drarinex.musicextract.ui.item.ItemViewFactory;
import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.data.ImageEditData;
import com.drarinex.musicextract.module.item.base.BaseItemView;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    private Context context;
    private Activity activity;

    private AdapterListener itemListener;

    /**
     * The adapter owns this list: replaceItems copies into it rather than keeping the caller's
     * list. getItems hands out this live list, so direct edits need a notify call to reach the
     * screen.
     */
    private ArrayList<ItemData> items = new ArrayList<>();

    public AudioAdapter( Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public ArrayList<ItemData> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        // A position outside the list is skipped instead of throwing, so bind is not called for
        // it.
        if (position >= 0 && position < items.size()) {
            holder.bind(position, items.get(position), itemListener);
        }
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // getItemViewType returns 0 for a null row, and types of 0 or below are rejected here with
        // a RuntimeException before the factory is asked.
        if (i <= 0) {
            throw new RuntimeException("illeagl type");
        }
        // The factory's result is cast to ViewGroup and View, so any view it returns for these
        // types must be a ViewGroup or a ClassCastException follows. The layout params make each
        // row fill the width and wrap its height.
        BaseItemView view = ItemViewFactory.getInstance().createItemView(i, context, activity);
        ((ViewGroup) view).setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return new AudioViewHolder((View) view, viewGroup.getContext());
    }

    public void replaceItems(ArrayList<ItemData> itemDatas) {
        // Clearing and re-adding keeps the same list object, so references obtained from getItems
        // stay valid; notifyDataSetChanged then redraws every row.
        items.clear();
        items.addAll(itemDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemData itemData = items.get(position);
        return itemData != null ? itemData.viewType : 0;
    }

    public void setItemListener(AdapterListener listener) {
        itemListener = listener;
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        AudioViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
        }

        public void bind(int position, ItemData itemData, AdapterListener listener) {
            if (itemView instanceof BaseItemView) {
                // Views that are not a BaseItemView are left unbound. For the rest, the row is
                // stored as the tag, so code holding only the view can read its ItemData back
                // through getTag.
                itemView.setTag(itemData);
                ((BaseItemView) itemView).bindData(position, itemData, listener);
            }
        }
    }

    public static class ItemData implements Parcelable {
        public AudioData audioData;
        public boolean selected = false;
        public boolean checked = false;
        public int viewType = 0;

        public ItemData() {
        }

        public ItemData(
                AudioData audioData,
                int viewType) {

            this.audioData = audioData;
            this.viewType = viewType;
        }

        public static ArrayList<ItemData> fromExtractData(List<AudioExtractData> list) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (list != null) {
                for (int i = 0, count = list.size(); i < count; ++i) {
                    AudioData ad = list.get(i);
                    if (ad != null) {
                        // A record row is added only when the record is non-null, but the
                        // placeholder test below still runs for that index.
                        items.add(new ItemData(ad, 1));
                    }
                    // insert an ad placeholder item (view type 4) at regular intervals
                    if (((i - AdConfig.adFirstIndex) % AdConfig.adInterval == 0)) {
                        items.add(new ItemData(null, 4));
                    }
                }
            }
            return items;
        }

        public static ArrayList<ItemData> fromEditData(List<AudioEditData> list) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (list != null) {
                for (int i = 0, count = list.size(); i < count; ++i) {
                    AudioData ad = list.get(i);
                    if (ad != null) {
                        items.add(new ItemData(ad, 2));
                    }

                    // A placeholder follows index i whenever i - adFirstIndex is a multiple of
                    // adInterval; with adFirstIndex 2 and adInterval 5, indices 2, 7 and 12 each
                    // get one. Java's remainder keeps the sign of the left side, so an index a
                    // whole interval before adFirstIndex also matches (adFirstIndex 7 puts one
                    // after index 2). An adInterval of 0 throws ArithmeticException.
                    if (((i - AdConfig.adFirstIndex) % AdConfig.adInterval == 0)) {
                        items.add(new ItemData(null, 4));
                    }
                }
            }
            return items;
        }

        public static ArrayList<ItemData> fromImageData(List<ImageEditData> list) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (list != null) {
                for (int i = 0, count = list.size(); i < count; ++i) {
                    // ImageEditData extends AudioData, so image records fit the same slot and get
                    // view type 3.
                    AudioData ad = list.get(i);
                    if (ad != null) {
                        items.add(new ItemData(ad, 3));
                    }

                    if (((i - AdConfig.adFirstIndex) % AdConfig.adInterval == 0)) {
                        items.add(new ItemData(null, 4));
                    }
                }
            }
            return items;
        }

        protected ItemData(Parcel in) {
            // Reads back in write order: record, selected, checked, viewType. Placeholder rows
            // write a null record and read it back as null.
            this.audioData = in.readParcelable(AudioData.class.getClassLoader());
            this.selected = in.readByte() != 0;
            this.checked = in.readByte() != 0;
            this.viewType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.audioData, i);
            parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.viewType);
        }

        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel in) {
                return new ItemData(in);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
    }
}
