/*
 * Binds an audio-extraction entry, whose source is a video file, to a BaseItem row. bind lets
 * BaseItem handle the shared fields, then has Glide load extractData.videoPath into the thumbnail
 * and shows the formatted timestamp. addOperationViews adds five ViewFactory buttons. onClick
 * reads HomeFlags.isSelectMode to choose between BaseItem's click handling and opening the video.
 */
package com.drarinex.musicextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drarinex.musicextract.feature.operation.ViewFactory;
import com.drarinex.musicextract.home.HomeFlags;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.item.base.BaseItem;
import com.drarinex.musicextract.module.item.base.BaseItemView;
import com.drarinex.musicextract.util.ActivityLauncher;
import com.drarinex.musicextract.util.TimeFormat;

public class VideoItem extends BaseItem implements BaseItemView {

    private AudioExtractData extractData;

    /**
     * Unlike the other two constructors, this one calls the one-argument BaseItem constructor and
     * then stores the activity in the inherited field itself.
     */
    public VideoItem(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOperationViews() {
        if (operationContainer != null) {
            // Five buttons are appended in this order, which sets their order in the container;
            // repeated calls append duplicates.
            ViewGroup onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(11, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(12, context, item, getTopActivity());
            operationContainer.addView(onLongClick);

            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(1, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(2, context, item, getTopActivity());
            operationContainer.addView(onLongClick);

            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(3, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
        }
    }

    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, AdapterListener adapterListener) {
        if (itemData == null) {
            return;
        }
        super.bind(position, itemData, adapterListener);

        // The thumbnail comes from this entry's videoPath rather than from an audio file or a
        // resource icon.
        if (itemData.audioData instanceof AudioExtractData) {
            extractData = (AudioExtractData) itemData.audioData;
        }
        if (extractData != null) {
            RequestOptions options = new RequestOptions();
            // Center-cropped and cross-faded; a new Glide request is made on every bind.
            Glide
                    .with(context)
                    .load(extractData.videoPath)
                    .apply(options
                            .centerCrop()
                    )

                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);

            timeStampView.setText(TimeFormat.format(extractData.timestamp));
        }
    }

    @Override
    public void onClick(View view) {
        if (HomeFlags.isSelectMode) {
            super.onClick(view);
        } else {
            // In normal mode the click opens the video with this row's item and the Activity from
            // getTopActivity.
            ActivityLauncher.openVideo(getTopActivity(), item);
        }
    }
}
