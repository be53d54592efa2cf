/*
 * Binds an edited-image entry to a BaseItem row. bind hands the shared work to BaseItem, then uses
 * Glide to load the image file itself as the thumbnail. It also hides durationView and splitView
 * and shows the formatted timestamp. addOperationViews adds three ViewFactory buttons, and onClick
 * opens the image through ActivityLauncher unless select mode is on.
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
import com.drarinex.musicextract.home.HomeConfig;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.ImageEditData;
import com.drarinex.musicextract.module.item.base.BaseItem;
import com.drarinex.musicextract.module.item.base.BaseItemView;
import com.drarinex.musicextract.util.ActivityLauncher;
import com.drarinex.musicextract.util.TimeFormat;

public class ImageItem extends BaseItem implements BaseItemView {

    private ImageEditData imageEditData;

    public ImageItem(Context context, Activity activity) {
        super(context, activity);
    }

    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOperationViews() {
        // Appends three buttons in display order; nothing clears the container here, so a second
        // call adds another three.
        if (operationContainer != null) {
            ViewGroup onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(1, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(2, context, item, getTopActivity());
            operationContainer.addView(onLongClick);

            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(3, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
        }
    }

    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, AdapterListener adapterListener) {
        // A null item returns before super.bind, leaving the row as it was.
        if (itemData == null) {
            return;
        }
        super.bind(position, itemData, adapterListener);

        if(itemData.audioData instanceof ImageEditData) {
            imageEditData = (ImageEditData) itemData.audioData;
        }
        if(imageEditData != null) {
            // The file path is loaded directly, center-cropped to fill the thumbnail and
            // cross-faded in. Unlike AudioItem there is no tag cache, so each bind issues a new
            // Glide request.
            RequestOptions options = new RequestOptions();
            Glide
                    .with(context)
                    .load(imageEditData.filePath)
                    .apply(options
                            .centerCrop()
                    )

                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);
            durationView.setVisibility(GONE);
            splitView.setVisibility(GONE);
            timeStampView.setText(TimeFormat.format(imageEditData.timestamp));
        }
    }

    @Override
    public void onClick(View view) {

        // In select mode the click goes to BaseItem's handling, and no image is opened.
        if (HomeConfig.isSelectMode) {
            super.onClick(view);
        } else {
            // Outside select mode the click opens the image with this row's item and the Activity
            // from getTopActivity.
            ActivityLauncher.openImage(getTopActivity(), item);
        }
    }
}
