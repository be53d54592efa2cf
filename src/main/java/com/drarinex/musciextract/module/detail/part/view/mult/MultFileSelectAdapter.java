/*
 * Backs a reorderable list or grid of selected media items, showing each item's name plus a cover
 * or thumbnail. The owning layout creates it, supplies the items and acts as the drag starter,
 * which gets a row held down past a short delay. onMove and onSwiped reorder or remove entries in
 * the shared items list. Quick taps go to the item click listener. Taps on a row's info bar, and
 * every reorder, are reported to the FileSelectListener. In grid mode, thumbnails of landscape
 * media have their height scaled to half the screen width.
 */
package com.drarinex.musciextract.module.detail.part.view.mult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter.ItemData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;

import app.media.AudioFormatUtil;
import app.media.CoverImageLoader;

import screen.ScreenUtils;
import app.ui.select.FileSelectListener;

import app.ui.listener.ItemTouchViewHolder;
import app.ui.listener.SwipeCallback;
import app.ui.listener.ViewHolderCallback;

import java.util.ArrayList;
import java.util.Collections;

public class MultFileSelectAdapter
        extends RecyclerView.Adapter<MultFileSelectAdapter.ItemViewHolder>
        implements SwipeCallback {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, ItemData data);
    }

    private Context context;
    /**
     * Live backing list. getItems and the layout's getData hand out this same instance, and
     * replaceItems refills it instead of replacing it, so those references stay valid.
     */
    private ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Receives the holder when a press lasts past clickTimeout. When it is null, rows get no touch
     * listener at all, so neither taps nor drags are reported.
     */
    private final ViewHolderCallback dragStarter;
    private FileSelectListener actionListener;
    /**
     * Chooses the row layout in onCreateViewHolder, and decides whether items other than edit
     * items load a thumbnail in onBindViewHolder.
     */
    private boolean gridMode;
    private OnItemClickListener itemClickListener;

    MultFileSelectAdapter(Context context, ViewHolderCallback dragStarter, boolean grid) {
        this.context = context;
        this.dragStarter = dragStarter;
        this.gridMode = grid;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSwiped(int pos) {
        // Removes the entry from the backing list and tells only the RecyclerView; the action
        // listener is not called here.
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public boolean onMove(int from, int to) {
        // The action listener hears of every swap, so anything built from the selection order can
        // be refreshed while the drag is still going on.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        if (actionListener != null) {
             actionListener.onSelectionChanged();
        }
        // Returning true reports the move as accepted.
        return true;
    }

    public ArrayList<ItemData> getItems() {
        return items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row layouts must provide the view ids the holder looks up. The thumbnail view is
        // required, because the holder constructor reads its layout params.
        int id = gridMode ? R.layout.item_file_select_single_view_grid : R.layout.item_file_select_single_view_linear;
        View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        return new ItemViewHolder(view, parent.getContext());

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ItemData item = items.get(position);
        // MultFileSelectLayout.getAllViewAbsData reads this tag back to collect the bound items.
        holder.rootView.setTag(item);
        // Holders are recycled, so the thumbnail height, cover tag, badge and foreground left by a
        // previous item are undone before this item is drawn.
        holder.resetState();
        if (item != null && item.audioData != null) {
            // For example, name "song" and type "mp3" show as "song.mp3".
            holder.nameText.setText(item.audioData.name + "." + item.audioData.type);
            // Edit items get their cover from CoverImageLoader in either mode. Other types get a
            // thumbnail only in grid mode; in linear mode they show just the name.
            if (item.audioData instanceof  AudioEditData) {
                AudioEditData audioEditData = (AudioEditData) item.audioData;
                CoverImageLoader.showCover(context,
                        holder.thumbnail,
                        audioEditData.path,
                        audioEditData.type,
                        AudioFormatUtil.getIconRes(audioEditData),
                        512,
                        holder.badge,
                        holder.foregroundFrame,
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.CENTER_CROP, null);
            } else if (gridMode){
                // Types other than the two handled below keep an empty path. Glide is still asked
                // to load it, and adjustImageHeight returns at once.
                String path = "";
                if (item.audioData instanceof  AudioExtractData) {
                    path = ((AudioExtractData) item.audioData).path;
                } else if (item.audioData instanceof ImageEditData) {
                    path = ((ImageEditData) item.audioData).path;
                }
                RequestOptions options = new RequestOptions();
                Glide.with(context)
                        .load(path)
                        .apply(options.fitCenter())
                        .into(holder.thumbnail);
                // Runs after the load starts and may shrink the thumbnail for landscape media;
                // resetState restores the height on the next bind.
                adjustImageHeight(holder.thumbnail, path);
            }
        }


            // A quick tap counts as a click; holding past the timeout starts a drag.
            if (dragStarter != null) {
                // Each bind sets a fresh listener that replaces the previous one, so its fields
                // track only the current press on this row.
                holder.rootView.setOnTouchListener(new View.OnTouchListener() {
                    float downX = 0;
                    float downY = 0;
                    final int touchSlopX = 30;
                    final int touchSlopY = 30;
                    // Serves both as the tap limit and as the delay before a drag starts. A press
                    // is a tap only if released within 100 ms and within 30 px on each axis. For
                    // example, an up 20 px away after 80 ms is a click, while one after 120 ms is
                    // not, because the drag has already begun.
                    final long clickTimeout = 100;
                    long downTime;
                    Runnable longPressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // longPress
                            dragStarter.onSelected(holder);
                        }
                    };

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            downTime = System.currentTimeMillis();
                            // Schedules the drag start, which runs unless an up or a cancel
                            // removes it within clickTimeout.
                            view.postDelayed(longPressRunnable, clickTimeout);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            view.removeCallbacks(longPressRunnable);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.removeCallbacks(longPressRunnable);
                            // Distance and time must both hold, so moving 30 px or more on either
                            // axis suppresses the click even for a quick tap.
                            if ((Math.abs(motionEvent.getX() - downX) < touchSlopX &&
                                    Math.abs(motionEvent.getY() - downY) < touchSlopY) &&
                                    (System.currentTimeMillis() - downTime < clickTimeout)) {
                                view.removeCallbacks(longPressRunnable);
                                holder.onItemSelected();
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(holder, item);
                                }
                            }
                        }
                        // Consuming every event keeps the root view receiving the whole gesture,
                        // including the up that decides the click.
                        return true;
                    }
                });
            }

        // The adapter does not remove the item itself; the action listener receives the holder and
        // item and decides what to do.
        holder.infoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.removeItem(holder, item);
                }
            }
        });

    }



    /**
     * Copies into the existing list instead of swapping the reference, so lists returned by
     * getItems stay in sync. A null argument throws from addAll.
     */
    public void replaceItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(FileSelectListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adjust the height of the ImageView.
     * @param imageView the ImageView to mess with.
     */
    private void adjustImageHeight(ImageView imageView, String videoImage) {
        if(TextUtils.isEmpty(videoImage) || imageView == null || TextUtils.isEmpty(videoImage)) {
            return;
        }
        // MediaInfo supplies the file's video width, height and rotation. When prepare fails, the
        // height stays as resetState left it.
        MediaInfo video = new MediaInfo(videoImage);
        if (video.prepare()) {
            int videoWidth = video.vWidth;
            int videoHeight = video.vHeight;
            float rotation = video.vRotateAngle;
            int width = videoWidth;
            int height = videoHeight;
            // A 90 or 270 degree rotation means the frame is shown turned on its side, so width
            // and height swap. For example, a stored 1920x1080 rotated 90 is treated as 1080x1920
            // and left alone as portrait.
            if (rotation == 90 || rotation == 270) {
                int temp = videoWidth;
                width = videoHeight;
                height = temp;
            }
            // Only landscape media is resized; square and portrait keep the reset height. On a
            // 1080 px wide screen, 1920x1080 gives 540 * 1080 / 1920 = 303.75, which is truncated
            // to 303.
            if (width > height) {
                // Calculate the new height of the ImageView.
                int newWidth = ScreenUtils.getScreenWidth(context) / 2;
                int newHeight = (int) (newWidth * height / (float) width);
                // Get the ViewGroup.LayoutParams of the ImageView.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Set the height of the ImageView to the new height.
                layoutParams.height = newHeight;
                // Set the ViewGroup.LayoutParams of the ImageView to the new value.
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Looks up the row's views once, so binding only updates them. Both ItemTouchViewHolder hooks
     * have empty bodies.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        Context context;
        View rootView;

        protected FrameLayout foregroundFrame;
        protected ImageView thumbnail;
        protected ImageView badge;

        private TextView nameText;
        private LinearLayout infoBar;
        /**
         * Height declared by the inflated layout, kept so resetState can undo adjustImageHeight on
         * a recycled holder.
         */
        private int thumbnailHeight;

        void resetState() {
            CoverImageLoader.clearCoverTag(thumbnail);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = thumbnailHeight;
            thumbnail.setLayoutParams(params);
            // badge and foregroundFrame are null when the row layout lacks those ids, so they are
            // checked before use.
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
            if (foregroundFrame != null) {
                foregroundFrame.setForeground(null);
            }
        }


        ItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            rootView = itemView;
            foregroundFrame = itemView.findViewById(R.id.foreground_frame);
            thumbnail = itemView.findViewById(com.github.zalvetra.R.id.image);
            // Read before any bind changes it, so it holds the layout's own declared height.
            thumbnailHeight = thumbnail.getLayoutParams().height;
            badge = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            infoBar = itemView.findViewById(R.id.info_bar);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }
}
