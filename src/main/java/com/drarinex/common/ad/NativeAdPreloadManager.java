/*
 * Keeps up to three preloaded feed ads from the TTAdSdk, each paired with its load time, and hands
 * them out oldest first. getAd first destroys pooled ads older than a minute, then either delivers
 * one ad at once or parks the listener, and always asks loadNativeAd to refill. Unlike the banner
 * pool, a parked listener here gets an empty list when policy or SDK state blocks loading, and
 * load errors are forwarded to it.
 */
package com.drarinex.common.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import screen.ScreenUtils;
import app.log.Logger;
import app.media3.AppConfig;
import app.settings.AdPolicy;

public class NativeAdPreloadManager {
    private static volatile NativeAdPreloadManager instance;
    private CopyOnWriteArrayList<TTFeedAd> ads = new CopyOnWriteArrayList<>();
    /**
     * Load times kept parallel to ads, so index i holds the time ad i was added; every append and
     * every head removal touches both lists.
     */
    private CopyOnWriteArrayList<Long> timestamps = new CopyOnWriteArrayList<>();
    private boolean loading = false;
    private int imageWidth;
    private int imageHeight;
    private int expressWidth;
    private int expressHeight;

    private TTAdNative.FeedAdListener listener;

    private AdSlot buildAdSlot() {
        // Asks only for free slots: with one ad pooled it requests 2.
        int adCount = 3 - ads.size();
        return new AdSlot.Builder().setCodeId(AppConfig.getBuildNumber()).
                setImageAcceptedSize(imageWidth, imageHeight).
                setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(adCount)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                .build();
    }

    private ArrayList<TTFeedAd> pollAd() {
        ArrayList<TTFeedAd> arrayList = new ArrayList<>();
        if (ads.size() > 0) {
            arrayList.add(ads.get(0));
            // Removes the head timestamp along with the head ad to keep both lists aligned.
            ads.remove(0);
            if (timestamps.size() > 0) {
                timestamps.remove(0);
            }
        }
        return arrayList;
    }

    public static NativeAdPreloadManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdPreloadManager.class) {
                if (instance == null) {
                    instance = new NativeAdPreloadManager();
                }
            }
        }
        return instance;
    }

    public NativeAdPreloadManager() {
        initSize();
    }

    private void initSize() {
        imageWidth = ScreenUtils.getScreenSize(BaseApplication.getContext())[0];
        // Keeps a 16:9 shape: a 1080 px width gives 1080 × 720 / 1280 = 607 px after truncation.
        imageHeight = (int) ((float) imageWidth * 720.0F / 1280.0F);
        // The express size is the same image size converted from px to dp.
        expressWidth = ScreenUtils.pxToDp(BaseApplication.getContext(), imageWidth);
        expressHeight = ScreenUtils.pxToDp(BaseApplication.getContext(), imageHeight);
    }

    private void loadNativeAd() {
        if (loading) {
            Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd is loading");
            return;
        }
        boolean isShowAd = AdPolicy.isFeedAllowed();
        if (!isShowAd) {
            Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd isShowAd is false");
            if (listener != null) {
                // Answers a parked listener with an empty list so it is not left waiting.
                listener.onFeedAdLoad(new ArrayList<TTFeedAd>());
            }
            return;
        }
        boolean isSdkReady = TTAdSdk.isSdkReady();
        if (!isSdkReady) {
            Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd TTAdSdk is not init!");
            if (listener != null) {
                listener.onFeedAdLoad(new ArrayList<TTFeedAd>());
            }
            return;
        }
        // getAd parks a non-null listener only when the pool is empty at that moment, so this cap
        // return does not skip a listener parked in that same call.
        if (ads.size() >= 3) {
            Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd mTTFeedAds count is outoff! " + ads.size());
            return;
        }
        Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd start " + "mTTFeedAds count:" + ads.size());
        loading = true;
        // Uses the application context, so preloading needs no activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(BaseApplication.getContext());
        mTTAdNative.loadFeedAd(buildAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd end error " + "code:" + code + " msg:" + message);
                loading = false;
                HashMap<String, String> maps = new HashMap<>();
                maps.put("ad_type", "feed_ad");
                maps.put("ad_load", "error_code_" + code);
                EventReportUtil.reportEvent("ad_gdt_pv", maps);
                if (listener != null) {
                    // Errors reach the parked listener, which stays set until the next getAd.
                    listener.onError(code, message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                loading = false;
                Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd end success");
                if (list != null) {
                    // The whole batch shares one timestamp, so all its ads expire together.
                    Long timestamp = System.currentTimeMillis();

                    ads.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        timestamps.add(timestamp);
                    }
                    if (listener != null) {
                        listener.onFeedAdLoad(pollAd());
                    }
                    Logger.info("[AD]NativeAdPreloadManager", "loadNativeAd end success " + "mTTFeedAds count:" + ads.size());
                }
                HashMap<String, String> maps = new HashMap<>();
                maps.put("ad_type", "feed_ad");
                maps.put("ad_load", "success");
                EventReportUtil.reportEvent("ad_gdt_pv", maps);
            }
        });
    }

    // Drops cached ads that were loaded more than a minute ago.
    private void purgeExpiredAds() {
        long now = System.currentTimeMillis();
        int removed = 0;
        while (ads.size() > 0 && timestamps.size() > 0) {
            long ts = timestamps.get(0);
            // Example: ads loaded at 0 s and 40 s and checked at 70 s; the first is 70 s old and
            // destroyed, while the second is 30 s old and stops the loop, since entries are
            // appended in load order.
            if (now - ts > 60e3) {
                TTFeedAd expired = ads.remove(0);
                timestamps.remove(0);
                // Expired ads are destroyed here rather than handed out.
                expired.destroy();
                removed++;
            } else {
                break;
            }
        }
        if (removed > 0) {
            Logger.info("[AD]NativeAdPreloadManager",
                    "purgeExpiredAds removed " + removed + " stale ads");
        }
    }

    public void getAd(TTAdNative.FeedAdListener adListener) {
        listener = null;

        // Purging first means an ad handed out below is at most a minute old.
        purgeExpiredAds();

        if (ads.size() > 0 && adListener != null) {
            adListener.onFeedAdLoad(pollAd());
        } else {
            listener = adListener;
            Logger.info("[AD]NativeAdPreloadManager", "getAd arrayList is loading, wait");
        }
        loadNativeAd();
    }
}
