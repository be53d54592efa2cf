package com.drarinex.common.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

import app.log.Logger;

/**
 * A view that shows one feed ad taken from NativeAdPreloadManager. It stays empty while no ad is
 * served.
 */
public class NativeAd extends FrameLayout {
    private final String pageType;
    private TTFeedAd feedAd;
    private boolean paused = false;
    private boolean destroyed = false;

    public NativeAd(Context context, String pageType) {
        super(context);
        this.pageType = pageType;
        loadAd();
    }

    private void loadAd() {
        NativeAdPreloadManager.getInstance().getAd(new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("[AD]NativeAd", pageType + " load error code:" + code + " msg:" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // An ad that arrives after destroy() is released at once.
                if (destroyed) {
                    list.get(0).destroy();
                    return;
                }
                showAd(list.get(0));
            }
        });
    }

    private void showAd(TTFeedAd ad) {
        if (feedAd != null) {
            feedAd.destroy();
        }
        feedAd = ad;
        removeAllViews();
        View view = ad.getAdView();
        if (view != null) {
            addView(view);
        }
        Logger.info("[AD]NativeAd", pageType + " ad shown");
    }

    /** Stops asking for ads until resume(). */
    public void pause() {
        paused = true;
    }

    /** Asks for an ad again when none is shown yet. */
    public void resume() {
        if (!paused || destroyed) {
            return;
        }
        paused = false;
        if (feedAd == null) {
            loadAd();
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }
}
