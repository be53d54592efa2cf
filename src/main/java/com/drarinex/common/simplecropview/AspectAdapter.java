/*
 * Drives a RecyclerView of preset crop aspect ratios with single selection. The constructor fills
 * a fixed list of twelve AspectRatio entries and preselects index 0. Each row's view holder
 * listens for taps on its container, updates selectedPosition and selectedAspect together, then
 * asks the adapter to rebind every row. onBindViewHolder gives the selection background to the row
 * whose index equals selectedPosition and clears it on all others, so callers read the current
 * choice from selectedAspect.
 */
package com.drarinex.common.simplecropview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.common.R;

import java.util.Arrays;
import java.util.List;

public class AspectAdapter extends RecyclerView.Adapter<AspectAdapter.AspectViewHolder> {
    /**
     * Fixed-size list from Arrays.asList: entries can be replaced with set, but add or remove
     * throws.
     */
    public List<AspectRatio> aspects;
    /**
     * Starts at 0 by Java's int default, matching the entry preselected in selectedAspect; the
     * click handler keeps the two in step.
     */
    public int selectedPosition;
    public AspectRatio selectedAspect;

    class AspectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        TextView title;
        public RelativeLayout container;

        public AspectViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.aspect_icon);
            this.title = view.findViewById(R.id.aspect_title);
            this.container = view.findViewById(R.id.aspect_container);
            this.container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on the row already selected. Also ignores holders whose adapter
            // position is NO_POSITION (not laid out yet or being removed) or is past the end of
            // the list.
            if (selectedPosition != getAdapterPosition() && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < aspects.size()) {
                selectedAspect = aspects.get(getAdapterPosition());
                selectedPosition = getAdapterPosition();
                // Rebinding every row is what moves the highlight: the old row loses its
                // background and the new row gains it.
                notifyDataSetChanged();
            }
        }
    }

    public AspectAdapter() {
        AspectRatio aspectRatio = new AspectRatio(10, 10, R.drawable.aspect_ratio_icon, "Free");
        AspectRatio aspectRatio2 = new AspectRatio(1, 1, R.drawable.aspect_ratio_icon, "1:1");
        AspectRatio aspectRatio3 = new AspectRatio(16, 9, R.drawable.aspect_ratio_icon, "16:9");
        AspectRatio aspectRatio4 = new AspectRatio(9, 16, R.drawable.aspect_ratio_icon, "9:16");
        AspectRatio aspectRatio5 = new AspectRatio(3, 4, R.drawable.aspect_ratio_icon, "3:4");
        AspectRatio aspectRatio6 = new AspectRatio(4, 3, R.drawable.aspect_ratio_icon, "4:3");
        AspectRatio aspectRatio7 = new AspectRatio(5, 4, R.drawable.aspect_ratio_icon, "5:4");
        AspectRatio aspectRatio8 = new AspectRatio(1, 2, R.drawable.aspect_ratio_icon, "1:2");
        AspectRatio aspectRatio9 = new AspectRatio(2, 3, R.drawable.aspect_ratio_icon, "2:3");
        AspectRatio aspectRatio10 = new AspectRatio(3, 2, R.drawable.aspect_ratio_icon, "3:2");
        AspectRatio aspectRatio11 = new AspectRatio(10, 16, R.drawable.aspect_ratio_icon, "A4");
        AspectRatio aspectRatio12 = new AspectRatio(10, 16, R.drawable.aspect_ratio_icon, "A5");
        this.aspects = Arrays.asList(aspectRatio, aspectRatio2, aspectRatio3, aspectRatio4, aspectRatio5, aspectRatio6, aspectRatio7, aspectRatio8, aspectRatio9, aspectRatio10, aspectRatio11, aspectRatio12);
        // Index 0 is the Free entry, so the initial choice agrees with selectedPosition's default
        // of 0.
        this.selectedAspect = this.aspects.get(0);
    }

    @Override
    public AspectViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new AspectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect_ratio, parent, false));
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void onBindViewHolder(@NonNull AspectViewHolder holder, int i) {
        AspectRatio aspectRatio = this.aspects.get(i);
        holder.icon.setImageResource(aspectRatio.getIconRes());
        if (i == this.selectedPosition) {
            holder.title.setText(aspectRatio.getTitle());
            holder.container.setBackgroundResource(R.drawable.aspect_ratio_selected_bg);
            return;
        }
        holder.title.setText(aspectRatio.getTitle());
        // Resource id 0 removes the background; without it, a recycled view that once showed the
        // selected row would keep the highlight.
        holder.container.setBackgroundResource(0);
    }

    @Override
    public int getItemCount() {
        return this.aspects.size();
    }
}
