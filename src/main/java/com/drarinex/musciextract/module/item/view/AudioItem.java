/*
 * Row for audio entries. After the shared bind, it loads a cover at a reduced size, switches to
 * the full item_image_size once an image loads, and shows the extraction time. Its strip gets five
 * operation buttons. A tap on the content opens the audio editor unless audio selection mode is
 * on.
 */
package com.drarinex.musciextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.media.AudioFormatUtil;
import app.media.CoverImageLoader;
import app.media.DetailLauncher;
import app.media.TimeFormatUtil;

import com.github.zalvetra.R;
import com.drarinex.musciextract.home.AudioController;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.item.base.BaseItem;
import com.drarinex.musciextract.module.item.base.ItemBinder;

import module.operation.OperationFactory;

public class AudioItem extends BaseItem implements ItemBinder {

    private AudioEditData audioData;
    /**
     * The fallback icon is drawn at this fraction of item_image_size while no cover has loaded.
     */
    private float imageScale = 0.8f;
    /**
     * Cached reduced size in pixels, where zero means not yet computed. For example, a 60 px
     * dimension gives (int)(60 * 0.8) = 48.
     */
    private int imageSize = 0;


    public AudioItem(Context context, Activity activity) {
        super(context, activity);

    }

    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener) {
        if (itemData == null) {
            return;
        }
        // The base bind runs first so the button strip and selection state are reset before the
        // cover loads.
        super.bind(position, itemData, listener);
        // Cleared on each bind so a row recycled to a different data type skips the cover block
        // below.
        this.audioData = null;

        if (itemData.audioData instanceof AudioEditData) {
            this.audioData = (AudioEditData) itemData.audioData;
        }

        if (this.audioData != null) {
            int icon = AudioFormatUtil.getIconRes(itemData.audioData);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Computed once per view and reused on every later bind.
            if (imageSize <= 0) {
                imageSize = (int) (getResources().getDimension(R.dimen.item_image_size) * imageScale);
            }
            // The reduced size is applied before loading, so the placeholder does not keep the
            // full size left by a previous row's loaded cover.
            setImageSize(imageSize);

            // The callbacks resize the cover: full item_image_size when an image loads, and the
            // reduced size when loading fails and the icon remains.
            CoverImageLoader.showCover(context,
                    coverImage,
                    this.audioData.path,
                    this.audioData.type,
                    icon,
                    512,
                    coverDecor,
                    null,
                    ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.CENTER_CROP,
                    new CoverImageLoader.LoadListener() {
                        @Override
                        public void onFailed() {
                            setImageSize(imageSize);
                        }

                        @Override
                        public void onLoaded() {
                            setImageSize(getResources().getDimensionPixelSize(R.dimen.item_image_size));
                        }
                    });


            dateText.setText(TimeFormatUtil.formatRelativeTime(audioData.extractTime));
        }
    }

    @Override
    public void addOpButtons() {
        if (opButtonLayout != null) {
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(21, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(20, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(1, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(2, context, itemData, getTopActivity()));
            opButtonLayout.addView((ViewGroup) OperationFactory.getInstance().create(3, context, itemData, getTopActivity()));
        }
    }

    public AudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sets width and height together, so the cover stays square.
     */
    private void setImageSize(int size) {
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = size;
        lp.height = size;
        coverImage.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        // In selection mode the base toggle runs; otherwise the tap opens the editor and never
        // changes the checkbox.
        if (AudioController.audioFlag) {
            super.onClick(view);
        } else {
            DetailLauncher.openAudioEditor(getTopActivity(), itemData);
        }

    }
}
