/*
 * Backs a horizontal strip of media paths followed by a trailing "add" cell. The row count is
 * paths + 1: a path row uses view type 101 and the last row uses 102, which is also the only row
 * when the list is empty. Files with a supported audio extension get their covers from
 * CoverImageLoader, and all other paths are loaded by Glide. Taps on a media cell's select frame
 * and on the add cell go to the MultActionListener set by HoriMultFileSelectLayout.
 */
package com.drarinex.musciextract.module.detail.part.view.horimult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.zalvetra.R;

import app.media.AudioFormatUtil;
import app.media.CoverImageLoader;
import app.media3.FileUtils;

import java.util.ArrayList;

public class HoriMultFileSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public interface ItemClickListener {

    }


    /**
     * Owned list; setPaths copies the given elements into it, while getData hands out this same
     * live list.
     */
    private ArrayList<String> paths=new ArrayList<>();

    public ArrayList<String> getData() { return paths; }

    public void setPaths(ArrayList<String> paths)
    {
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    /**
     * There is always one extra row for the add cell: 3 paths give 4 rows, and no paths give 1.
     */
    @Override
    public int getItemCount() {
        int count = paths.size();
        if (count <= 0)
        {
            return 1;
        }
        return count + 1;
    }

    /**
     * Positions below the path count are media cells, and the rest are add cells. For example,
     * with 3 paths, positions 0–2 give 101 and position 3 gives 102.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        int count = paths.size();
        if (count<= 0)
        {
            itemType = 102;
        }
        else
        {
            if (position >= count)
            {
                itemType = 102;
            }else
            {
                itemType = 101;
            }
        }
        return itemType;
    }

    private HoriMultFileSelectLayout.MultActionListener actionListener;

    public void setActionListener(HoriMultFileSelectLayout.MultActionListener actionListener) {
        this.actionListener = actionListener;
    }
    private  ItemClickListener listener;
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's own type, which matches the cast made in onCreateViewHolder for
        // the same type.
        int itemType = holder.getItemViewType();
        if (itemType == 101){
            final String path = paths.get(position);
            final HoriMultFileSelectAdapter.MediaViewHolder mediaViewHolder = (HoriMultFileSelectAdapter.MediaViewHolder) holder;

            mediaViewHolder.rootView.setTag(path);

            // Recycled holders may still hold a previous cover tag, a visible check icon or a
            // foreground, so these are cleared before the new load.
            mediaViewHolder.resetState();

            if (AudioFormatUtil.isSupportedExtension(path)){
                // Passes the path's extension, a fallback icon chosen from the path, 512, the
                // check icon, the foreground layout and two scale types to the cover loader.
                CoverImageLoader.showCover(context,mediaViewHolder.getImageView(),path,
                        FileUtils.getFileExtension(path), AudioFormatUtil.getIconResByPath(path),
                        512,
                        mediaViewHolder.getCheckIcon(),
                        mediaViewHolder.getForegroundLayout(),
                        android.widget.ImageView.ScaleType.FIT_CENTER,
                        android.widget.ImageView.ScaleType.CENTER_CROP,
                        null);
            }else {
                RequestOptions options =  new RequestOptions();
                Glide.with(context)
                        .load(path)
                        .apply(options.fitCenter())
                        .into(mediaViewHolder.getImageView());
            }


            // The listener receives both the holder and the path, so it can act on that cell's
            // views.
            mediaViewHolder.getSelectFrame().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null){
                        actionListener.onItemClicked(holder, path);
                    }
                }
            });

        }
        if (itemType == 102){
            HoriMultFileSelectAdapter.PicAddViewHolder picAddViewHolder = (HoriMultFileSelectAdapter.PicAddViewHolder) holder;

            // The add cell has no data; it only reports the tap.
            picAddViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null){


                        actionListener.onAddClicked();
                    }
                }
            });
        }

    }

    /**
     * Only types 101 and 102 are inflated; these are the only values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 101){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_cell_layout, parent, false);
            return new HoriMultFileSelectAdapter.MediaViewHolder(view,context);
        }else if (viewType == 102){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_add_layout, parent, false);
            return new HoriMultFileSelectAdapter.PicAddViewHolder(view,context);
        }
        return null;
    }



    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {

        Context context;
        View rootView;
        private ImageView imageView;
        private FrameLayout selectFrame;

        private ImageView checkIcon;
        private FrameLayout foregroundLayout;

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public FrameLayout getSelectFrame() {
            return selectFrame;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public FrameLayout getForegroundLayout() {
            return foregroundLayout;
        }

        /**
         * Restores a recycled cell to a neutral state; the null checks let it work with layouts
         * that lack those views.
         */
        void resetState(){


            CoverImageLoader.clearCoverTag(imageView);

            if (checkIcon!=null) {
                checkIcon.setVisibility(View.GONE);
            }

            if(foregroundLayout!=null)
                foregroundLayout.setForeground(null);
        }

        MediaViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            rootView=itemView;

            foregroundLayout = itemView.findViewById(R.id.foreground_layout);
            imageView =itemView.findViewById(R.id.image);

            checkIcon =itemView.findViewById(R.id.check_icon);
            selectFrame =itemView.findViewById(R.id.select_frame);
        }
    }

    public class PicAddViewHolder extends RecyclerView.ViewHolder{
        Context context;
        private ImageView imageView;
        View rootView;
        public PicAddViewHolder(View itemView,Context context) {
            super(itemView);
            this.context =context;
            rootView =itemView;
            imageView =itemView.findViewById(R.id.image);

        }
    }
    /**
     * Package-private; HoriMultFileSelectLayout creates the adapter.
     */
    HoriMultFileSelectAdapter(Context context)
    {


        this.context =context;
    }
}
