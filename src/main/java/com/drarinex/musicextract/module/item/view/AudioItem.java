/*
 * Binds an edited-audio entry to a list row built on BaseItem. bind lets BaseItem do its part,
 * then shows the formatted timestamp and an icon picked by ImageSizeUtil, sized to 80% of the item
 * image dimension. The icon's resource id is cached as a tag on timeStampView, so a recycled row
 * that needs the same icon skips the Glide reload. addOperationViews fills the operation container
 * with five buttons from ViewFactory. onClick defers to BaseItem in select mode and otherwise
 * opens the audio.
 */
package com.drarinex.musicextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.home.HomeConfig;
import com.drarinex.musicextract.feature.operation.ViewFactory;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.item.base.BaseItem;
import com.drarinex.musicextract.module.item.base.BaseItemView;
import com.drarinex.musicextract.util.ActivityLauncher;
import com.drarinex.musicextract.util.ImageSizeUtil;
import com.drarinex.musicextract.util.TimeFormat;

public class AudioItem extends BaseItem implements BaseItemView {

    private AudioEditData editData;

    /**
     * Scale applied to the item image dimension; imageSize caches the scaled result and stays 0
     * until the first icon load.
     */
    private float imageScale = 0.8f;
    private int imageSize = 0;

    public AudioItem(Context context, Activity activity) {
        super(context, activity);
    }

    public AudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOperationViews() {
        if (operationContainer != null) {
            // Buttons are appended in this order, which is the order they appear in the container;
            // calling this again appends another five.
            ViewGroup onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(21, context, item, getTopActivity());
            operationContainer.addView(onLongClick);
            onLongClick = (ViewGroup) ViewFactory.getInstance().createOperationView(20, context, item, getTopActivity());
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
        if (itemData.audioData instanceof AudioEditData) {
            editData = (AudioEditData) itemData.audioData;
        }
        if (editData != null) {
            int imageResId = ImageSizeUtil.getIconRes(itemData.audioData);
            // Android resource ids are never 0, so 0 means no icon has been loaded yet and forces
            // a load on the first bind.
            int lastImageResId = 0;
            if (timeStampView.getTag(R.id.glide_tag) != null) {
                lastImageResId = (int) timeStampView.getTag(R.id.glide_tag);
            }
            // Only reload the icon when a different one is needed
            if (lastImageResId != imageResId) {
                // Computed once per view: a 60px dimension gives 60 * 0.8 = 48px, and a 57px one
                // gives 45.6, which the cast truncates to 45.
                if (imageSize <= 0) {
                    imageSize = (int) (getResources().getDimension(R.dimen.item_imageview_width_and_height) * imageScale);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                thumbnail.setLayoutParams(layoutParams);

                // The tag is set before the load starts, so a rebind with the same id while Glide
                // is still loading does not start a second request.
                timeStampView.setTag(R.id.glide_tag, imageResId);
                RequestOptions options = new RequestOptions();
                Glide
                        .with(context)
                        .load(getResources().getDrawable(imageResId))
                        .apply(options
                                .centerCrop()
                        )

                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnail);
            }
            // The timestamp is refreshed on every bind, even when the icon load was skipped.
            timeStampView.setText(TimeFormat.format(editData.timestamp));
        }
    }

    @Override
    public void onClick(View view) {
        if (HomeConfig.isSelectMode) {
            super.onClick(view);
        } else {
            ActivityLauncher.openAudio(getTopActivity(), item);
        }
    }
}
