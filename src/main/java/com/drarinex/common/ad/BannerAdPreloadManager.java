/*
 * Keeps a small pool of preloaded banner express ads from the TTAdSdk and hands them out one at a
 * time. getAd gives out the oldest pooled ad at once, or parks the caller's listener when the pool
 * is empty. In both cases it then asks loadBannerAd to refill the pool. loadBannerAd runs one
 * request at a time, guarded by the loading flag, and appends the results; a parked listener then
 * receives one ad from the fresh batch. Load outcomes are reported through EventReportUtil.
 */
package com.drarinex.common.ad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media3.AppConfig;
import app.log.Logger;
import screen.ScreenUtils;
import app.settings.AdPolicy;

public class BannerAdPreloadManager {
    private static volatile BannerAdPreloadManager instance;
    /**
     * Pool in arrival order, so the head is the oldest ad; loadBannerAd caps it at two.
     */
    private CopyOnWriteArrayList<TTNativeExpressAd> ads = new CopyOnWriteArrayList<>();
    /**
     * True while a request is in flight; both SDK callbacks clear it so a later call can load
     * again.
     */
    private boolean loading = false;

    private float bannerWidth;
    private float bannerHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Listener that getAd parks when no ad was pooled; each getAd sets it to null first.
     */
    private TTAdNative.NativeExpressAdListener listener;

    private AdSlot buildAdSlot() {
        // Requests only the missing slots: with one ad pooled this asks for 1, with none for 2.
        int adCount = 2 - ads.size();
        return new AdSlot.Builder().setCodeId(AppConfig.getCountry()).
                setAdCount(adCount).
                setImageAcceptedSize((int) bannerWidth, (int) bannerHeight)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                            @Nullable
                            @Override
                            public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo iMediationNativeAdInfo) {
                                return null;
                            }
                        })
                        .build())
                .build();
    }

    /**
     * Removes and returns the head of the pool as a list of at most one ad; an empty pool gives an
     * empty list.
     */
    private ArrayList<TTNativeExpressAd> pollAd() {
        ArrayList<TTNativeExpressAd> arrayList = new ArrayList<>();
        if (ads.size() > 0) {
            arrayList.add(ads.get(0));
            ads.remove(0);
        }
        return arrayList;
    }

    public static BannerAdPreloadManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdPreloadManager.class) {
                if (instance == null) {
                    instance = new BannerAdPreloadManager();
                }
            }
        }
        return instance;
    }

    public BannerAdPreloadManager() {
        initScreenSize();
    }

    private void initScreenSize() {
        screenWidth = ScreenUtils.getScreenSize(BaseApplication.getContext())[0];
        screenHeight = ScreenUtils.getScreenSize(BaseApplication.getContext())[1];
        if (screenWidth > 0 && screenHeight > 0) {
            bannerWidth = screenWidth;
            // The banner is full width with a 4:1 ratio, so a 1080 px screen gives 1080 × 270. If
            // the size lookup fails, both values stay 0.
            bannerHeight = screenWidth / 4.0f;
        } else {
            Logger.info("[AD]BannerAdPreloadManager", "get screen size error!");
        }
    }

    private void loadBannerAd(Activity activity) {
        if (loading) {
            Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd is loading");
            return;
        }
        // Banner loading is gated by AdPolicy.isSplashAllowed, not by the feed flag the other
        // managers use.
        boolean isShowAd = AdPolicy.isSplashAllowed();
        if (!isShowAd) {
            Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd isShowAd is false");
            return;
        }
        boolean isSdkReady = TTAdSdk.isSdkReady();
        if (!isSdkReady) {
            Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd TTAdSdk is not init!");
            return;
        }
        if (ads.size() >= 2) {
            Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd mTTFeedAds count is outoff! " + ads.size());
            return;
        }
        Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd start " + "mTTFeedAds count:" + ads.size());
        loading = true;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadBannerExpressAd(buildAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd end error " + "code:" + code + " msg:" + message);
                // A parked listener is not told of the error; it stays set until the next getAd.
                loading = false;
                HashMap<String, String> maps = new HashMap<>();
                maps.put("ad_type", "banner_ad");
                maps.put("ad_load", "error_code_" + code);
                EventReportUtil.reportEvent("ad_gdt_pv", maps);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                loading = false;
                Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd end success");
                if (list != null) {
                    // If list is null the pool is unchanged and no listener is called, but success
                    // is still reported.
                    ads.addAll(list);
                    if (listener != null) {
                        // The listener is not cleared here, so it gets a polled ad from each later
                        // successful load until getAd resets it.
                        listener.onNativeExpressAdLoad(pollAd());
                    }
                    Logger.info("[AD]BannerAdPreloadManager", "loadBannerAd end success " + "mTTFeedAds count:" + ads.size());
                }
                HashMap<String, String> maps = new HashMap<>();
                maps.put("ad_type", "banner_ad");
                maps.put("ad_load", "success");
                EventReportUtil.reportEvent("ad_gdt_pv", maps);
            }
        });
    }

    public void getAd(Activity activity, TTAdNative.NativeExpressAdListener adListener) {
        // Dropping the previous listener first means only the newest caller can receive a parked
        // delivery.
        listener = null;
        if (ads.size() > 0 && adListener != null) {
            // Delivered synchronously, before the refill request below starts.
            adListener.onNativeExpressAdLoad(pollAd());
        } else {
            listener = adListener;
            Logger.info("[AD]BannerAdPreloadManager", "getAd arrayList is loading, wait");
        }
        // Runs on every call; if a load is already in flight it returns at once, and that load's
        // success serves the parked listener.
        loadBannerAd(activity);
    }
}
