/*
 * Shows one banner ad in a container inflated from a stub on the detail screen. bindData inflates
 * the stub and posts postLoad onto the container. postLoad requests an ad only when the ad SDK
 * reports ready and AdPolicy.isSplashAllowed returns true. requestAd asks the shared
 * BannerAdPreloadManager for ads, keeps the first one in expressAd and calls showAd, which wires
 * the click, exposure and dislike callbacks before adding the ad view. destroy releases expressAd
 * and hides the container, and the dislike callback calls it too, so expressAd and container are
 * the state both paths share.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.drarinex.common.ad.BannerAdPreloadManager;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import app.audio.edit.VipPresenter;
import app.editor.base.BaseEditView;
import app.log.Logger;
import app.media3.AppConfig;
import app.settings.AdPolicy;

import java.util.HashMap;
import java.util.List;

public class PartBannerAdView extends BaseEditView<VipPresenter> {
    protected ViewStub stub;
    private LinearLayout container;
    /**
     * Holds the first ad from the latest load. It is null before a load succeeds and after
     * destroy, and showAd checks for that before using it.
     */
    private TTNativeExpressAd expressAd;

    public int getLayoutId() {
        return R.layout.part_banner_ad;
    }

    public PartBannerAdView() {
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        // With no stub, container stays null and postLoad is never called, so no ad is requested.
        stub = rootView.findViewById(R.id.part_banner_ad);
        this.detailData = detailData;
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            ViewGroup vg = (ViewGroup) stub.inflate();
            if (vg != null) {
                container = vg.findViewById(R.id.container);
                postLoad();
            }
        }
    }

    private void postLoad() {
        // Posting moves the readiness and policy check to a later run on the container's UI
        // thread, after bindData has returned.
        container.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("[AD]PartBannerAdView", "start get Ad");
                if (TTAdSdk.isSdkReady()) {
                    if (AdPolicy.isSplashAllowed()) {
                        requestAd();
                    } else {
                        Logger.info("[AD]PartBannerAdView", "getIsShowAd is false not init Ad");
                    }
                } else {
                    Logger.info("[AD]PartBannerAdView", "TTAdSdk is not init!");
                }
            }
        });
    }

    private void requestAd() {
        // Only the first ad of a non-empty result is used. An error result does nothing, so the
        // container stays empty.
        BannerAdPreloadManager.getInstance().getAd(activity, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    return;
                }

                expressAd = ads.get(0);
                showAd(container);
            }
        });
    }

    private void showAd(final ViewGroup adViewContainer) {
        if (expressAd != null && adViewContainer != null) {
            // type_refer tags the reported events with the conf type, so type 3 gives unitType3.
            // It falls back to plain unitType when detailData or its conf is null.
            String type_refer = detailData!= null && detailData.getConf() != null ? "unitType"+detailData.getConf().getType() : "unitType";
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    Logger.info("[AD]PartBannerAdView", "广告被点击 "+i);
                    HashMap<String, String> ev = new HashMap<>();
                    ev.put("ad_type", "banner_ad");
                    ev.put("ad_refer", "banner_ad_"+type_refer);
                    EventReportUtil.reportEvent("ad_click", ev);
                }

                @Override
                public void onAdShow(View view, int i) {
                    MediationBaseManager mediationManager = expressAd.getMediationManager();
                    if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                        MediationAdEcpmInfo bestEcmpInfo = mediationManager.getShowEcpm();
                        bestEcmpInfo.getEcpm();
                        bestEcmpInfo.getSdkName();
                        bestEcmpInfo.getSlotId();
                    }
                    Logger.info("[AD]PartBannerAdView", "广告曝光 "+i);
                    // Exposure is reported as ad_gdt_pv with the refer folded into ad_type, while
                    // the click event keeps ad_type and ad_refer as separate keys.
                    HashMap<String, String> ev = new HashMap<>();
                    ev.put("ad_type", "banner_ad_"+type_refer);
                    ev.put("ad_action", "exposured");
                    EventReportUtil.reportEvent("ad_gdt_pv", ev);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, final float width, final float height) {
                }
            });
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike reason empties the container. destroy then releases the
                    // ad and hides the container, and a pay_click event with refer banner_ad_close
                    // is reported.
                    adViewContainer.removeAllViews();
                    Logger.info("[AD]PartBannerAdView", "广告被关闭");
                    Logger.info("[AD]PartBannerAdView", "广告数据销毁");
                    destroy();
                    AppConfig.setDebug(true);

                    HashMap<String, String> ev = new HashMap<>();
                    ev.put("refer", "banner_ad_close");
                    EventReportUtil.reportEvent("pay_click", ev);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
            View view = expressAd.getExpressAdView();
            if (view != null) {
                // Clearing first keeps at most one ad view in the container when showAd runs again
                // for a new load.
                adViewContainer.removeAllViews();
                adViewContainer.addView(view);
            }
        }

    }

    public void onResume() {

    }

    public void onPause() {

    }


    /**
     * After the first call, repeated calls only log, because expressAd is already null and
     * removing views from an empty container changes nothing.
     */
    public void destroy() {
        Logger.info("[AD]PartBannerAdView", "destory");
        if(expressAd != null){
            expressAd.destroy();
            expressAd = null;
        }
        if(container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
