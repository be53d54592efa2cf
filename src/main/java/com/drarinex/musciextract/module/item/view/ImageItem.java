/*
 * Row for image entries. After the shared bind, it loads the picture with Glide, center-cropped
 * with a cross-fade. It hides the duration text and overlay and shows the extraction time. Its
 * strip has three operation buttons, and a tap on the content always opens the image editor.
 */
package com.drarinex.musciextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.media.DetailLauncher;
import app.media.TimeFormatUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.item.base.BaseItem;
import com.drarinex.musciextract.module.item.base.ItemBinder;

import module.operation.OperationFactory;

public class ImageItem extends BaseItem implements ItemBinder {

    /**
     * Holds the image from the most recent bind that carried ImageEditData.
     */
    private ImageEditData imageData;

    public ImageItem(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener) {
        if (itemData == null) {
            return;
        }
        // The base bind runs first, so the strip and selection state are reset before the image
        // loads.
        super.bind(position, itemData, listener);

        if (itemData.audioData instanceof ImageEditData) {
            this.imageData = (ImageEditData) itemData.audioData;
        }

        if (imageData != null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Loads straight from the file path into the shared cover view.
            Glide.with(context).load(imageData.path).apply(options.centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverImage);
            // Images have no duration, so that text and the overlay are hidden.
            durationText.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            dateText.setText(TimeFormatUtil.formatRelativeTime(imageData.extractTime));
        }
    }

    @Override
    public void addOpButtons() {

        if (opButtonLayout != null) {
            // Only the three buttons the other rows also add at the end of their lists.
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(1, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(2, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(3, context, itemData, getTopActivity()));
        }
    }

    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        DetailLauncher.openImageEditor(getTopActivity(), itemData);
    }

}
