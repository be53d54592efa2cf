/*
 * Runs the launch screen. Once the privacy agreement is stored, it may load and show a full-screen
 * splash ad, then either starts MainActivity or just finishes, depending on the "open_refer"
 * extra. onCreate and onNewIntent call initAd, which does one of three things: shows the agreement
 * dialog, adds a loading overlay with a 5-second timeout and requests the ad, or navigates at
 * once. Ad failures, the ad close callback, the skip button, the timeout and onResume all end in
 * goTo, and the hasNavigated flag makes goTo act only once. A stored timestamp of the last shown
 * ad limits how often the ad is offered.
 */
package com.drarinex.musciextract.activity;

import screen.ScreenUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.core.AppReviewConfig;
import app.log.Logger;
import app.media3.AppConfig;
import app.settings.AdPolicy;
import app.settings.KvStore;
import app.threads.ThreadManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.drarinex.common.ad.SdkInitEvent;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.widget.PrivacyDialogHelper;
import com.drarinex.musciextract.MainApplication;
import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.AgreementCallback;

public class LauncherActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate; goToMain falls back to the activity itself if this is still null.
     */
    private Context context;
    private ViewGroup splashContainer;
    private ViewGroup loadingView;
    /**
     * Set by goTo after navigating and by onResume once the agreement is stored. If it is already
     * true on a later onResume, goTo runs again, so returning to this screen moves on instead of
     * waiting.
     */
    private boolean isAdFinished = false;
    /**
     * 1, the default when the extra is absent, means start MainActivity on navigation; any other
     * value means only finish this activity.
     */
    private int openRefer = 1;
    /**
     * Several callers may fire (timeout, skip, ad close, load or render failure, onResume), but
     * this flag makes goTo and initAd act at most once.
     */
    private boolean hasNavigated = false;
    /**
     * Stops addLoadingView from adding the overlay or posting the timeout twice when initAd runs
     * again, from onNewIntent or the SDK init event.
     */
    private boolean isLoadingViewAdded = false;
    private Button skipButton;
    /**
     * Posted 5000 ms after the loading overlay is added. It navigates only if the overlay is still
     * visible or the splash container still has no child views. The render-success and failure
     * callbacks and onDestroy remove it.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if ((loadingView != null && loadingView.getVisibility() == View.VISIBLE)
                    || (splashContainer != null && splashContainer.getChildCount() <= 0)) { // 超时
                goTo();
            }
        }
    };

    @Override
    public int getFragmentContainerId() {
        return R.id.main_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("[AD]LauncherActivity", "onCreate");
        context = this;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);

        // Registered before the early finish below; onDestroy unregisters, so the finish path
        // still balances the registration.
        EventBus.getDefault().register(this);
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("qua", AppConfig.getSecretKey());
        EventReportUtil.reportEvent("launch", eventData);

        // A launch that only brings an existing task to the front is finished here without running
        // the ad flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        openRefer = getIntent().getIntExtra("open_refer", 1);
        initAd();
    }

    @Override
    public void setTheme(int resid) {
        if (resid == R.style.LauchTheme_NoDisplay) {
            resid = R.style.LaunchTheme;
        }
        super.setTheme(resid);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("[AD]LauncherActivity", "onNewIntent");
        // Replaces the stored intent so that getIntent() and openRefer reflect the newest launch;
        // initAd then does nothing if navigation has already happened.
        setIntent(intent);
        openRefer = intent != null ? intent.getIntExtra("open_refer", 1) : 1;
        initAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.warn("[AD]LauncherActivity", "onKeyDown");
        // Back and home are consumed, so keys cannot dismiss the splash or the agreement dialog;
        // leaving goes through goTo or the dialog's disagree choice.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goTo() {
        // Returns early once navigation has happened or the activity is going away, so repeated
        // callbacks have no further effect.
        if (hasNavigated || isFinishing() || isDestroyed()) {
            return;
        }
        hasNavigated = true;
        if (openRefer == 1) {
            Logger.warn("[AD]LauncherActivity", "goTo main");
            goToMain();
        } else {
            Logger.warn("[AD]LauncherActivity", "goTo just finish");
            finish();
        }
        isAdFinished = true;
    }

    private void goToMain() {
        // finish() follows the start so this launcher activity does not remain beneath
        // MainActivity.
        Context launchContext = context != null ? context : this;
        Intent intent = new Intent(launchContext, MainActivity.class);
        launchContext.startActivity(intent);
        finish();
    }

    private void initAd() {
        if (hasNavigated || isFinishing() || isDestroyed()) {
            Logger.error("[AD]LauncherActivity", "initAd activity is finishing.");
            return;
        }
        // The flag is written only in onAgree below, so until the user agrees, every launch shows
        // the dialog instead of an ad.
        boolean isAgree = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
        if (!isAgree) {
            // 显示弹窗
            showAgreementDialog();
        } else {
            // 显示广告
            if (isShowAd()) {
                // The overlay and its timeout are added before the request, so a load that never
                // answers, including one skipped because the SDK is not ready, still ends in goTo
                // after 5 s.
                addLoadingView();
                loadSplashAd();
            } else {
                goTo();
            }
        }
    }

    /**
     * 用来判断是否需要显示广告
     *
     * @return true:需要显示广告  false:不需要显示广告
     */
    private boolean isShowAd() {
        boolean result = false;

        if (AdPolicy.isBannerAllowed()) {
            // 如果当前支持广告投放
            long lastAdTime = KvStore.getInstance().getLong("APP_LAUNCH_AD_TIME_STAMP", 0L);
            long curTime = System.currentTimeMillis();
            // Ads need AdPolicy's permission and, unless in debug mode, more than
            // AppReviewConfig.reviewIntervalMs since the last display recorded by
            // setLaunchTimeStamp. With the default lastAdTime of 0, the difference is the whole
            // current time in milliseconds, so a device that never showed an ad passes unless the
            // interval exceeds that.
            if ((curTime - lastAdTime) > AppReviewConfig.reviewIntervalMs || AppReviewConfig.isDebug) {
                result = true;
            }
            Logger.warn("[AD]LauncherActivity", "isShowAd curTime:" + curTime + " timeStapm:" + lastAdTime + " result:" + result);
        }
        return result;
    }

    private void loadSplashAd() {
        if (isFinishing() || isDestroyed()) {
            Logger.error("[AD]LauncherActivity", "loadSplashAd activity is finishing.");
            return;
        }

        // Returns without navigating. The overlay timeout, or initAd rerun by the SdkInitEvent
        // subscriber once init succeeds, moves the flow on.
        if (!TTAdSdk.isSdkReady()) {
            Logger.error("[AD]LauncherActivity", "TTAdSdk not init.");
            return;
        }

        // The channel name is also used as the ad code id in buildAdSlot; with none there is
        // nothing to request, so navigation happens at once.
        String channel = AppConfig.getChannelName();
        if (TextUtils.isEmpty(channel)) {
            Logger.error("[AD]LauncherActivity", "splash ad code id is empty.");
            goTo();
            return;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = buildAdSlot();

        // The trailing 3500 is the load timeout handed to the SDK, shorter than the 5000 ms
        // overlay timeout.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                // Loading success callback; show splash when render success
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Loading failure callback
                ThreadManager.getMainHandler().post(() -> {
                    String msg = error != null ? error.getMsg() : "unknown";
                    Logger.error("[AD]LauncherActivity", "gro ad failed to load!" + msg);

                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("ad_type", "gro_splash");
                    eventData.put("ad_action", "gro_splash_failed:" + msg);
                    EventReportUtil.reportEvent("ad_gdt_pv", eventData);

                    // The timeout is cancelled and the overlay hidden before navigating, the same
                    // steps as the render-failure path.
                    ThreadManager.getMainHandler().removeCallbacks(timeoutRunnable);
                    showLoadingView(false);
                    goTo();
                });
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                // The activity may already have been finished by the timeout or the skip button
                // while the ad rendered; a late render is then ignored.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Logger.error("[AD]LauncherActivity", "gro ad loaded.");
                // Cancelling the timeout lets the ad stay up past 5 s; after this, the ad's close
                // callback, the skip button or onResume navigates.
                ThreadManager.getMainHandler().removeCallbacks(timeoutRunnable);
                showSplashAd(splashAd);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                String msg = error != null ? error.getMsg() : "unknown";
                Logger.error("[AD]LauncherActivity", "gro ad render failed!" + msg);
                ThreadManager.getMainHandler().removeCallbacks(timeoutRunnable);
                showLoadingView(false);
                goTo();
            }

        }, 3500);

    }

    private AdSlot buildAdSlot() {
        // Uses ScreenUtils' values when it returns a width at index 0 and a height at index 1;
        // otherwise the display metrics supply whichever is missing.
        int[] screenSize = ScreenUtils.getScreenSize(this);
        int width = null != screenSize && screenSize.length > 0 ? screenSize[0]
                : getResources().getDisplayMetrics().widthPixels;
        int height = null != screenSize && screenSize.length > 1 ? screenSize[1]
                : getResources().getDisplayMetrics().heightPixels;
        return new AdSlot.Builder()
                .setCodeId(AppConfig.getChannelName())
                .setImageAcceptedSize(width, height)
                .build();
    }

    @Override
    public void onResume() {
        Logger.warn("[AD]LauncherActivity", "onResume");
        super.onResume();
        // On the first resume after onCreate the flag is still false, so nothing happens here. The
        // block below then sets it once the agreement exists, so any later resume navigates at
        // once.
        if (isAdFinished) {
            goTo();
        }
        boolean isAgree = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
        if (isAgree) {
            isAdFinished = true;
        }
    }

    @Override
    public void onDestroy() {
        Logger.warn("[AD]LauncherActivity", "onDestroy");
        // Stops the pending timeout from calling goTo on a destroyed activity; the ad views are
        // detached and the overlay reference dropped.
        ThreadManager.getMainHandler().removeCallbacks(timeoutRunnable);
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        loadingView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.warn("[AD]LauncherActivity", "onPause");
        super.onPause();
    }

    @Subscribe
    public void onEvent(SdkInitEvent event) {
        // EventBus delivers the ad SDK's init result here; on success initAd is retried, which
        // covers a loadSplashAd that returned early because the SDK was not ready.
        Logger.info("[AD]LauncherActivity", "OnGroMoreInitedEvent get init result:" + event.success);
        if (event.success) {
            initAd();
        }
    }

    private void showAgreementDialog() {
        PrivacyDialogHelper.showAgreementDialog(this, new AgreementCallback() {
            @Override
            public void onDisagree() {
                // No flag is stored, so the next launch shows the dialog again.
                finish();
            }

            @Override
            public void onAgree() {
                // App initialisation that needs the agreement runs before the flag is stored. goTo
                // follows directly, so the launch on which the user agrees shows no ad.
                MainApplication.initAfterPrivacyAgree();
                KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", true);
                goTo();
            }
        });
    }

    private void addLoadingView() {
        if (isFinishing() || isDestroyed()) {
            Logger.error("[AD]LauncherActivity", "addLoadingView activity is finishing.");
            return;
        }

        if (isLoadingViewAdded) {
            Logger.warn("[AD]LauncherActivity", "mIsAddLoadingView!");
            return;
        }

        if (loadingView == null) {
            loadingView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_launcher_loading, null);
        }

        if (loadingView != null) {
            // Adding a view that already has a parent throws, so the overlay is attached only
            // while detached.
            if (loadingView.getParent() == null) {
                addContentView(loadingView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
            skipButton = loadingView.findViewById(R.id.launcher_skip_bt);
            if (skipButton != null) {
                // The skip button navigates right away; goTo's guard ignores any further taps.
                skipButton.setOnClickListener(v -> goTo());
            }
        }
        isLoadingViewAdded = true;

        ThreadManager.getMainHandler().postDelayed(timeoutRunnable, 5000);
    }

    private void showSplashAd(CSJSplashAd splashAd) {
        // If any piece is missing or the activity is closing, it navigates instead of leaving the
        // user on an empty screen.
        if (splashAd == null || splashContainer == null || isFinishing() || isDestroyed()) {
            goTo();
            return;
        }

        // The listener is set before showSplashView so the show, click and close callbacks reach
        // it.
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                // 视为splash广告成功展示的回调
                MediationBaseManager adManager = splashAd.getMediationManager();
                if (adManager != null && adManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = adManager.getShowEcpm();
                    showEcpm.getEcpm();
                    showEcpm.getSdkName();
                    showEcpm.getSlotId();
                }

                Logger.error("[AD]LauncherActivity", "gro ad displayed.");
                showLoadingView(false);
                // The display, not the load, records the timestamp that isShowAd uses to limit how
                // often the ad is offered.
                setLaunchTimeStamp();

                HashMap<String, String> event = new HashMap<>();
                event.put("ad_type", "instersted");
                event.put("ad_action", "exposured");
                EventReportUtil.reportEvent("ad_gdt_pv", event);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Logger.warn("[AD]LauncherActivity", "gro ad clicked!");

                HashMap<String, String> event = new HashMap<>();
                event.put("ad_type", "gro");
                event.put("ad_refer", "launcher");
                EventReportUtil.reportEvent("ad_click", event);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Splash advertisement closed callback
                Logger.error("[AD]LauncherActivity", "gro ad dismissed.");
                // Closing the ad, with any closeType, is the normal end of the ad path.
                goTo();
            }
        });

        splashAd.showSplashView(splashContainer);
    }

    private void showLoadingView(boolean show) {
        // loadingView is null after onDestroy or if it was never inflated; the call then does
        // nothing.
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setLaunchTimeStamp() {
        KvStore.getInstance().putLong("APP_LAUNCH_AD_TIME_STAMP", System.currentTimeMillis());
        Logger.error("[AD]LauncherActivity", "setLaunchTimeStamp curTime:" + System.currentTimeMillis());
    }
}
