/*
 * Shows one full-screen video ad per instance and reports back through CloseListener. The
 * constructor stores the activity and listener and runs checkAndShow, which stops early unless the
 * feed policy allows ads, the SDK is ready and the activity is alive. Otherwise loadAd requests
 * the ad, and showAd displays it once the SDK reports it cached. Each early exit, a load error and
 * the ad's close all call onAdClose, so callers can treat it as the signal to carry on.
 */
package com.drarinex.common.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.drarinex.common.util.EventReportUtil;

import java.util.HashMap;

import app.log.Logger;
import app.media3.AppConfig;
import app.settings.AdPolicy;

public class HalfFullAdManager {
    private String tag = "[AD]HalfFullAd";
    private String defaultTag = "default";
    /**
     * May be null; notifyClose checks it before calling.
     */
    private CloseListener closeListener;
    private Activity activity;

    public interface CloseListener {
        void onAdClose();
    }

    private AdSlot buildAdSlot() {
        return new AdSlot.Builder()
                .setCodeId(AppConfig.getLanguage())
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .build())
                .build();
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    public HalfFullAdManager(Activity activity, CloseListener closeListener) {
        this.activity = activity;
        this.closeListener = closeListener;
        // Loading starts inside the constructor, so the listener can fire before the constructor
        // returns.
        checkAndShow();
    }

    private void checkAndShow() {
        // Uses the feed policy flag, not the splash flag that gates banners.
        boolean isShowAd = AdPolicy.isFeedAllowed();
        if (!isShowAd) {
            Logger.info(tag, "getIsShowAd is false");
            notifyClose();
            return;
        }
        boolean isSdkReady = TTAdSdk.isSdkReady();
        if (!isSdkReady) {
            Logger.info(tag, "TTAdSdk is not init!");
            notifyClose();
            return;
        }
        // The activity must be non-null, not finishing and not destroyed; any other state ends the
        // flow at once.
        if (activity == null || (activity instanceof Activity && activity.isFinishing()) || activity.isDestroyed()) {
            Logger.info(tag, "activity is illage");
            notifyClose();
            return;
        }
        loadAd();
    }

    private void loadAd() {
        if (activity == null || (activity instanceof Activity && activity.isFinishing()) || activity.isDestroyed()) {
            notifyClose();
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyClose();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                showAd(ad);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    private void showAd(TTFullScreenVideoAd ad) {
        // Checked again because the cached callback arrives later and the activity may have
        // finished meanwhile.
        if (activity == null || (activity instanceof Activity && activity.isFinishing()) || activity.isDestroyed()) {
            notifyClose();
            return;
        }
        if (ad == null) {
            notifyClose();
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediationBaseManager mediationBaseManager = ad.getMediationManager();
                // The eCPM info is optional; when it is absent, only the exposure event is
                // reported.
                if (mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo mediationAdEcpmInfo = mediationBaseManager.getShowEcpm();
                    String ecpm = mediationAdEcpmInfo.getEcpm();
                    String sdkName = mediationAdEcpmInfo.getSdkName();
                    String slotId = mediationAdEcpmInfo.getSlotId();
                    Logger.info(tag, "onAdShow" + "  ecpm:" + ecpm + " sdkName:" + sdkName + " slotId:" + slotId);
                }
                HashMap<String,String> maps = new HashMap<>();
                maps.put("ad_type","half_full_ad");
                maps.put("ad_action","exposured");
                EventReportUtil.reportEvent("ad_gdt_pv",maps);
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.info(tag, "Half Full ad onAdVideoBarClick");
                HashMap<String,String> maps = new HashMap<>();
                maps.put("ad_type","half_full_ad");
                maps.put("ad_action","click");
                EventReportUtil.reportEvent("ad_click",maps);
            }

            @Override
            public void onAdClose() {
                Logger.info(tag, "Half Full ad onAdClose");
                // Closing the ad is the normal end of the flow and the one place the listener
                // fires after display.
                notifyClose();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // The interaction listener is set before showing so the show and close callbacks reach it.
        ad.showFullScreenVideoAd(activity);
    }
}
