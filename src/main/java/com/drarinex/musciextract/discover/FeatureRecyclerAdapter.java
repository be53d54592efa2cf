package com.drarinex.musciextract.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinex.musciextract.R;
import androidx.recyclerview.widget.RecyclerView;

import listener.EndDragListener;
import app.ui.listener.ViewHolderCallback;

import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

/**
 * Binds DetailUnitConf entries to tile views showing title, icon, a batch tag and a new badge, and
 * forwards tile clicks to an optional listener. The adapter owns a single list whose contents
 * replaceItems swaps wholesale before a full refresh.
 */
public class FeatureRecyclerAdapter extends RecyclerView.Adapter<FeatureRecyclerAdapter.ItemViewHolder> {
    /**
     * Never reassigned, so getItems returns the live list that replaceItems clears and refills.
     */
    private ArrayList<DetailUnitConf> items = new ArrayList<>();
    private Context context;
    private EndDragListener endDragListener;
    private final ViewHolderCallback helper;
    private FeatureRecyclerAdapter.ItemClickListener itemClickListener;

    FeatureRecyclerAdapter(Context context, ViewHolderCallback callback) {
        this.context = context;
        this.helper = callback;
    }

    public ArrayList<DetailUnitConf> getItems(){
        return items;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Stores the item's type on the root view so FeatureLayout.getAllViewAbsType can read it
        // back by position.
        final DetailUnitConf data = this.items.get(position);
        holder.rootView.setTag(data.getType());
        holder.titleText.setText(data.getTitle());
        holder.iconView.setBackgroundResource(data.getIcon());
        boolean isNewFeature = data.isNewFeature();
        // The badge and the batch tag exclude each other: batch-capable but not new shows only the
        // tag, new shows only the badge whatever the batch flag, and neither flag hides both.
        holder.subtitleView.setVisibility(data.isSupportBatch() && !isNewFeature ? View.VISIBLE : View.GONE);
        holder.badgeView.setVisibility(isNewFeature ? View.VISIBLE : View.GONE);

        // The listener is read at bind time, so one set after a tile was bound reaches that tile
        // only once it is bound again.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder, data);
                }
            });
        }
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the item view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slh_detail_item_layout, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    /**
     * Clearing first keeps the same list object that getItems hands out; notifyDataSetChanged then
     * rebinds every visible tile.
     */
    public void replaceItems(ArrayList<DetailUnitConf> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only stored here; none of the adapter's own binding code reads it.
     */
    public void setEndDragListener(EndDragListener endDragListener) {
        this.endDragListener = endDragListener;
    }

    public void setItemClickListener(FeatureRecyclerAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static ItemClickListener itemClickListenerOf(FeatureRecyclerAdapter self) {
        return self.itemClickListener;
    }
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the four child views once per created view so binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        Context context;
        final ImageView iconView;
        final TextView subtitleView;
        final TextView titleText;
        final TextView badgeView;

        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.rootView = itemView;
            this.titleText = itemView.findViewById(R.id.text);
            this.iconView = itemView.findViewById(R.id.icon);
            subtitleView = itemView.findViewById(R.id.tag);
            badgeView = itemView.findViewById(R.id.badge);
        }

    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, DetailUnitConf data);
    }
}
