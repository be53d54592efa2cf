/*
 * Feeds a RecyclerView from a flat list of ItemData rows, where each row's itemType becomes the
 * view type passed to ItemViewFactory to build a row view that also implements ItemBinder. Binding
 * hands that view the row's index, its ItemData and the shared ItemActionListener, so actions are
 * reported from the view itself. The static createFrom* helpers turn lists of extracted audio,
 * edited audio or edited images into rows, interleaving data-less rows, and updateItems swaps them
 * in. ItemData is Parcelable, so a row list can be saved or passed on with its payload and both
 * boolean flags.
 */
package com.drarinex.musciextract.module.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import factory.ItemViewFactory;

import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.item.base.ItemBinder;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ItemViewHolder> {
    /**
     * context and activity are kept for the adapter's lifetime and handed to the factory on every
     * view creation.
     */
    private Context context;
    private Activity activity;
    private ItemActionListener listener;
    /**
     * The adapter owns this list, but getItems returns this same instance, so edits made through
     * it only show after a notify call.
     */
    private ArrayList<ItemData> items = new ArrayList<>();

    public ArrayList<ItemData> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A position outside the list leaves the holder showing whatever it was last bound to.
        if (position < 0 || position >= items.size()) {
            return;
        }
        holder.bind(position, items.get(position), listener);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields 0 for a null row, so a null entry in items ends here with a
        // RuntimeException; factory view types must be positive.
        if (viewType <= 0) {
            throw new RuntimeException("illeagl type");
        }

        // The factory result must be both a ViewGroup and a View or the casts below throw
        // ClassCastException; the params make each row fill the width and wrap its content height.
        ItemBinder view = ItemViewFactory.getInstance().createItemView(viewType, context, activity);
        ((ViewGroup) view).setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The holder keeps the parent's context, not the adapter's context field.
        return new ItemViewHolder((View) view, parent.getContext());
    }

    /**
     * Copies the given rows instead of keeping the reference; because clear runs first, passing
     * the list from getItems() itself leaves the adapter empty. notifyDataSetChanged then rebinds
     * every visible row.
     */
    public void updateItems(ArrayList<ItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * May stay null; the null is passed unchanged to each binder.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public AudioAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike onBindViewHolder there is no range check, so a bad position throws
        // IndexOutOfBoundsException.
        ItemData item = items.get(position);
        if (item != null) {
            return item.itemType;
        }
        return 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        Context context;

        public void bind(int pos, ItemData item, ItemActionListener listener) {
            // Rows whose view does not implement ItemBinder are left unbound; the tag lets code
            // holding only the view recover its ItemData.
            if (itemView instanceof ItemBinder) {
                itemView.setTag(item);
                ((ItemBinder) itemView).bind(pos, item, listener);
            }
        }

        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.view = itemView;
        }

    }

    /**
     * One adapter row: audioData may hold any AudioData subclass or null, itemType picks the row
     * view, and the two flags hold per-row UI state.
     */
    public static class ItemData implements Parcelable {

        public boolean isOpAreaVisibile = false;
        public boolean isChecked = false;
        public int itemType = 0;
        public AudioData audioData;

        public ItemData() {

        }

        public ItemData(AudioData file, int type) {
            audioData = file;
            itemType = type;
        }

        /**
         * Reads in exactly the order writeToParcel writes; readParcelable uses the class name
         * stored by writeParcelable, so an AudioExtractData payload comes back as that subclass.
         */
        protected ItemData(Parcel in) {
            audioData = in.readParcelable(AudioData.class.getClassLoader());
            isOpAreaVisibile = in.readByte() != 0;
            isChecked = in.readByte() != 0;
            itemType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(audioData, flags);
            dest.writeByte((byte) (isOpAreaVisibile ? 1 : 0));
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeInt(itemType);
        }

        @Override
        public int describeContents() {
            return 0;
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

        /**
         * Wraps each non-null entry as a type 1 row. Null entries are skipped but still advance
         * the spacing index, so the interval follows source positions, not output positions. A
         * null list gives an empty result.
         */
        public static ArrayList<ItemData> createFromExtractData(List<AudioExtractData> files) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (files != null) {
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    AudioExtractData file = files.get(i);
                    if (file != null) {
                        items.add(new ItemData(file, 1));
                    }
                    // an extra item of type 4 without data is inserted at regular intervals
                    if ((i - AppConstants.kindThird) % AppConstants.maxCount == 0) {
                        // The test runs after every source index: with kindThird 2 and maxCount 5,
                        // i = 2, 7, 12 satisfy it, so inputs 0..7 give rows d0 d1 d2 x d3 d4 d5 d6
                        // d7 x. Java's % keeps the sign, so indices below kindThird match only
                        // when the gap is an exact multiple, and a maxCount of 0 throws
                        // ArithmeticException.
                        items.add(new ItemData(null, 4));
                    }
                }
            }

            return items;
        }

        /**
         * Same spacing as createFromExtractData, with each image as a type 3 row.
         */
        public static ArrayList<ItemData> createFromImageData(List<ImageEditData> files) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (files != null) {
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    ImageEditData file = files.get(i);
                    if (file != null) {
                        items.add(new ItemData(file, 3));
                    }
                    if ((i - AppConstants.kindThird) % AppConstants.maxCount == 0) {
                        items.add(new ItemData(null, 4));
                    }
                }
            }

            return items;
        }

        /**
         * Same spacing again, with edited audio as type 2 rows.
         */
        public static ArrayList<ItemData> createFromEditData(List<AudioEditData> files) {
            ArrayList<ItemData> items = new ArrayList<>();
            if (files != null) {
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    AudioEditData file = files.get(i);
                    if (file != null) {
                        items.add(new ItemData(file, 2));
                    }
                    if ((i - AppConstants.kindThird) % AppConstants.maxCount == 0) {
                        items.add(new ItemData(null, 4));
                    }
                }
            }

            return items;
        }

    }
}
