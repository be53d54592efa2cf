/*
 * Shows frame image paths in a grid where each cell carries a selection flag that is flipped by
 * tapping its container. Image taps and selection changes are passed to a FrameActionListener,
 * together with the whole live item list and the cell position. The constructor computes a column
 * width from the screen width and FramesDisplayLayout.spanCount. The first bound path whose media
 * info prepares fixes one cell size, and every later cell reuses it. setPaths replaces all items
 * with unselected ones and redraws the list.
 */
package com.drarinex.musciextract.module.detail.part.view.framesdisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.zalvetra.R;
import com.lansosdk.videoeditor.MediaInfo;

import screen.ScreenUtils;

import java.util.ArrayList;

public class FramesDisplayAdapter extends RecyclerView.Adapter<FramesDisplayAdapter.ItemViewHolder> {
    private Context context;
    /**
     * One grid entry; the container click flips selected in place, so the list handed to listeners
     * always carries the current selection.
     */
    public static class FrameItem{
        public String path;
        public boolean selected = false;
    }
    /**
     * The adapter owns this list; getData returns it directly, so callers see and share the same
     * objects the cells toggle.
     */
    private ArrayList<FrameItem> items =new ArrayList<>();

    /** 单列的宽度 */
    private int columnWidth;
    /**
     * 每一项的宽度
     */
    private int itemWidth;
    /**
     * 每一项的高度
     */
    private int itemHeight;
    private FrameActionListener listener;

    public ArrayList<FrameItem> getData() { return items; }


    /**
     * The size is probed only while both cached dimensions are still unset, so the first path that
     * MediaInfo prepares fixes the size for every cell; if prepare fails, the sizes stay 0 and the
     * next bind probes again.
     */
    private void adjustItemSize(ItemViewHolder holder, String path) {
        if (TextUtils.isEmpty(path) || holder == null) {
            return;
        }

        if (itemWidth <= 0 && itemHeight <= 0) {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            MediaInfo info = new MediaInfo(path);

            if (info.prepare()) {
                int vWidth = info.vWidth;
                int vHeight = info.vHeight;
                float angle = info.vRotateAngle;
                // The swap runs for every angle except 90 and 270. For a 1920x1080 source at angle
                // 0 with columnWidth 252, vWidth becomes 1080 and vHeight becomes 1920, so
                // itemHeight = 252*1080/1920 = 141.
                if (angle != 90 && angle != 270) {
                    int temp = vWidth;
                    vWidth = vHeight;
                    vHeight = temp;
                }
                itemWidth = columnWidth;
                itemHeight = (int) (itemWidth * (float) vWidth / vHeight);
            }
        }
        // Without a usable size, the cell keeps the layout's own dimensions.
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.rootView.setLayoutParams(layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final FrameItem item = items.get(position);
        if (item != null)
        {
            // Glide loads the file at the path with fitCenter, so the whole frame fits inside the
            // cell.
            if (!TextUtils.isEmpty(item.path)) {
                String path = item.path;
                RequestOptions options =  new RequestOptions();
                Glide.with(context)
                        .load(path)
                        .apply(options.fitCenter())
                        .into(holder.imageView);
                this.adjustItemSize(holder,path);
            }
        }

        holder.getCheckBox().setSelected(item.selected);


        // Holders are recycled, so both listeners are replaced on every bind and capture this
        // bind's position and item.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                {
                    listener.onItemClicked(items,position );
                }
            }
        });

        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared item is toggled first and the check view is updated at once; the
                // listener then recounts the selection from the full list.
                item.selected =!item.selected;
                holder.getCheckBox().setSelected(item.selected);
                if (listener!=null )
                {
                    listener.onCheckChanged(items,position);
                }

            }
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_choose_item, parent, false);
        return new FramesDisplayAdapter.ItemViewHolder(view,parent.getContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Any earlier selection is discarded, because each path becomes a new unselected item.
     */
    public void setPaths(ArrayList<String> paths)
    {
        items.clear();
        int length = paths.size();
        for (int i = 0; i < length; i++) {
            FrameItem frameItem = new FrameItem();
            frameItem.selected =false;
            frameItem.path =paths.get(i);
            items.add(frameItem);
        }
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        Context context;
        protected ImageView imageView;
        private ImageView checkBox;
        private LinearLayout container;
        View rootView;

        public ImageView getCheckBox() {
            return checkBox;
        }

        public LinearLayout getContainer() {
            return container;
        }

        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context =context;
            rootView=itemView;
            imageView =itemView.findViewById(R.id.image);
            checkBox =itemView.findViewById(R.id.checkbox);
            container =itemView.findViewById(R.id.container);
        }
    }

    public void setListener(FrameActionListener listener) {
        this.listener = listener;
    }

    FramesDisplayAdapter(Context context)
    {
        this.context =context;
        // Screen width minus (spanCount - 1) gaps of 8dp, split evenly. For example, a 1080px
        // screen where 8dp is 24px and spanCount is 4 gives (1080 - 72) / 4 = 252.
        columnWidth = (int) ((float) (ScreenUtils.getScreenWidth(this.context) - (FramesDisplayLayout.spanCount - 1) * ScreenUtils.dp2px(this.context, 8)) / FramesDisplayLayout.spanCount);
    }
    /**
     * Both callbacks receive the adapter's live list, not a copy.
     */
    public interface FrameActionListener {
        void onItemClicked(ArrayList<FrameItem> data, int position);
        void onCheckChanged(ArrayList<FrameItem> data, int position);
    }

}
