/*
 * Shows a horizontal strip of thumbnails sampled evenly across a video. Once a path is set, each
 * size change reads the video's dimensions and duration and picks how many frames fit the width.
 * It then starts a background pass that extracts each thumbnail and hands it back to the main
 * thread for the adapter to append. A pass counter shared by both threads makes results from a
 * superseded pass drop out.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zalvetra.R;
import com.lansosdk.videoeditor.MediaInfo;

import java.util.ArrayList;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

public class SimpleFramesView extends RecyclerView {

    private ListAdapter adapter;

    private int viewHeight;
    private int videoHeight;

    private int viewWidth;
    private int videoWidth;

    private int frameCount;
    private int frameWidth;
    private int frameHeight;

    private String videoPath;
    private float duration;

    private Context context;

    /**
     * Incremented on the main thread at the start of each pass; background results carry their own
     * pass number and are shown only while it still matches.
     */
    private int framesPass;

    public SimpleFramesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleFramesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void updateSize(){
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        frameHeight = viewHeight;
    }

    private void init(Context context){
        this.context = context;
        LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
        adapter = new ListAdapter();
        setAdapter(adapter);
    }

    private void getFrames(){
        // Fields are copied into finals here so that a later size change cannot alter the values a
        // running loop uses.
        final int pass = ++framesPass;
        final int count = frameCount;
        final int width = frameWidth;
        final int height = frameHeight;
        final float seconds = duration;
        final String path = videoPath;
        // Clearing at once removes the previous pass's thumbnails before any new ones arrive.
        adapter.bitmaps.clear();
        adapter.notifyDataSetChanged();
        ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    // Samples start at zero and step by duration/count; for 10 s and 8 frames they
                    // fall at 0, 1.25 s, up to 8.75 s, so the final instant of the video is not
                    // taken.
                    long duration_us = (long) ((seconds * 1000 * 1000 / count) * i); // 时间单位为微秒
                    final Bitmap frame = MediaEditor.getVideoThumbnail(path, duration_us, width, height);
                    // Bitmaps of the latest pass are appended on the main thread in the order they
                    // were extracted.
                    // Null frames are skipped, so the list can hold fewer than frameCount items.
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(frame != null && pass == framesPass) {
                                adapter.addBitmap(frame);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(TextUtils.isEmpty(videoPath))
            return;
        // frameHeight starts as the view's full height and is used only for the first width
        // estimate below.
        updateSize();
        final MediaInfo info = new MediaInfo(videoPath);
        if(info.prepare()){
            duration = info.vDuration;
            videoHeight = info.getHeight();
            videoWidth = info.getWidth();

            if(videoHeight <= 0|| videoWidth <= 0)
                return;
            // For example, a 1000x100 view and a 1920x1080 video give frameWidth 177 and
            // frameCount 1000/177+1 = 6, which is raised to the minimum of 8. frameWidth then
            // becomes 125 and frameHeight 125*1080/1920 = 70 in integer math.
            frameWidth = frameHeight * videoWidth / videoHeight;
            frameCount = (int) (viewWidth / frameWidth) + 1;

            if(frameCount < 8)
                frameCount = 8;
            frameWidth = viewWidth / frameCount;
            frameHeight = (int) (frameWidth * videoHeight / videoWidth);

            getFrames();

        }

    }

    /**
     * Only stores the path; extraction starts at the next size change, so the path must be set
     * before the view is first laid out.
     */
    public void setVideoPath(String path){
        this.videoPath = path;
    }

    /**
     * Holds one bitmap per extracted frame, and the list is changed only on the main thread.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ImageViewHolder> {

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image);
            }
        }

        private ArrayList<Bitmap> bitmaps = new ArrayList<>();

        public void addBitmap(Bitmap bitmap){
            bitmaps.add(bitmap);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            Bitmap bitmap = bitmaps.get(position);
            holder.imageView.setImageBitmap(bitmap);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_simple_frames_view, parent, false);
            ImageViewHolder viewHolder = new ImageViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }
    }
}
