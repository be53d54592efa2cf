/*
 * Row for video entries. It takes AudioExtractData from the item, loads a center-cropped cover
 * from the file path with Glide, and shows the pick time. Its strip has five buttons. A tap opens
 * the extraction screen unless the OutFileHomeController delete flag is set, in which case the
 * base selection toggle handles it.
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
import com.drarinex.musciextract.home.OutFileHomeController;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.item.base.BaseItem;
import com.drarinex.musciextract.module.item.base.ItemBinder;

import module.operation.OperationFactory;

public class VideoItem extends BaseItem implements ItemBinder {


    private AudioExtractData videoData;


    public VideoItem(Context context, Activity activity) {
        // Calls the one-argument base constructor and assigns activity afterwards, which leaves
        // the same state as the base constructor that takes an Activity.
        super(context);
        this.activity = activity;

    }


    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener) {
        if (itemData == null) {
            return;
        }
        // The base bind runs first, so the strip and selection state are reset before the cover
        // loads.
        super.bind(position, itemData, listener);

        if (itemData.audioData instanceof AudioExtractData) {
            this.videoData = (AudioExtractData) itemData.audioData;
        }

        if (videoData != null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // The video file path goes straight to Glide, which fills the shared cover view with a
            // center-cropped image.
            Glide.with(context).load(videoData.path).apply(options.centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverImage);

            // Uses pickTime, where the audio and image rows use extractTime.
            dateText.setText(TimeFormatUtil.formatRelativeTime(videoData.pickTime));
        }
    }

    @Override
    public void addOpButtons() {

        if (opButtonLayout != null) {
            // Two video-specific buttons come before the three that the image row also uses.
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(11, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(12, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(1, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(2, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(3, context, itemData, getTopActivity()));
        }
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // When this flag is set, the base handler toggles the check only if canShowOpArea also
        // holds; when it is not set, the tap always opens the extraction screen.
        if (OutFileHomeController.deleteTipShown) {
            super.onClick(view);
        } else {
            DetailLauncher.openAudioExtract(getTopActivity(), itemData);
        }

    }

}
