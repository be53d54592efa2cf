/*
 * Shows a native ad inside a list row. Each bind stores the row data and calls showAd. When
 * AdConfig2 allows ads, showAd creates one NativeAd view and adds it to the inflated container.
 * When ads are off, it detaches and destroys any ad the view holds. The same NativeAd instance
 * stays in place across rebinds until releaseAd clears it.
 */
package com.drarinex.musicextract.module.item.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.ad.NativeAd;
import com.drarinex.musicextract.config.AdConfig2;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.item.base.BaseItemView;

import lib.common.core.log.Logger;

public class AdItem extends LinearLayout implements BaseItemView {

    protected Context context;
    protected AudioAdapter.ItemData itemData;
    protected NativeAd nativeAd;
    protected FrameLayout adContainer;

    public AdItem(Context context, Activity activity) {
        super(context);
        initView(context);
    }

    public AdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors go through here, so adContainer is set before bind can reach showAd.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_out_file_ad_item, this);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void bind(int position, AudioAdapter.ItemData itemData, AdapterListener adapterListener) {
        if (itemData == null) {
            return;
        }
        this.itemData = itemData;
        showAd();
    }

    /**
     * The ad is taken out of its parent before destroy, and the field is nulled so the next showAd
     * with ads on builds a fresh one; with no ad held this does nothing.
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

    protected void showAd() {
        if (!AdConfig2.getIsShowAd()) {
            Logger.log("getIsShowAd is false not init Ad");
            releaseAd();
            return;
        }
        // Only the first call with ads enabled creates the ad; later binds reuse it and only make
        // the container visible.
        if (nativeAd == null) {

            nativeAd = new NativeAd(context, "YOUR_AD_PLACEMENT_ID", "baseitembanner");
            adContainer.addView(nativeAd);
        }
        adContainer.setVisibility(View.VISIBLE);
    }
}
