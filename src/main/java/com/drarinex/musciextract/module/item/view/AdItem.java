/*
 * List row that hosts a native ad instead of media content. bind stores the data and calls loadAd.
 * loadAd creates one NativeAd in the container when the ad policy allows feeds, and removes and
 * destroys it when it does not. The ad instance stays on the view across rebinds, so a recycled
 * row reuses it instead of creating another.
 */
package com.drarinex.musciextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.settings.AdPolicy;
import app.log.Logger;

import com.drarinex.common.ad.NativeAd;
import com.github.zalvetra.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.item.base.ItemBinder;

public class AdItem extends LinearLayout implements ItemBinder {

    protected Context context;
    protected AudioAdapter.ItemData itemData;
    protected ItemActionListener listener;

    protected Activity activity;
    protected FrameLayout adContainer;
    protected NativeAd nativeAd;


    public AdItem(Context context, Activity activity) {
        super(context);
        initViews(context);
        this.activity = activity;
    }


    private void initViews(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.item_ad, this);
        adContainer = findViewById(R.id.admob_banner_container);

    }


    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener) {
        if (itemData == null) {
            return;
        }
        this.listener = listener;
        this.itemData = itemData;
        loadAd();

    }


    /**
     * Detaches the ad from whichever parent holds it before destroying it, then nulls the field so
     * the next allowed loadAd builds a fresh one; with no ad it does nothing.
     */
    public void releaseAd() {
        if (nativeAd != null) {
            ViewParent parent = nativeAd.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(nativeAd);
            }
            nativeAd.destroy();
            nativeAd = null;
        }
    }


    protected void loadAd() {
        // Checked on every bind, so a policy change takes effect the next time the row is rebound.
        if (!AdPolicy.isFeedAllowed()) {
            Logger.info("getIsShowAd is false not init Ad");
            releaseAd();
            return;
        }
        // Keeps one ad per row; without this guard each rebind would add another ad view to the
        // container.
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, "baseitembanner");
            adContainer.addView(nativeAd);
        }
        adContainer.setVisibility(VISIBLE);

    }

    public AdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
