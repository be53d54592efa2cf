/*
 * Application entry point that wraps the base context in the saved locale and fills the shared
 * AppConfig with identifiers, an ad policy, a VIP dialog hook and a GIF download handler. It
 * splits SDK startup into two phases. onCreate does the work that needs no user consent, then
 * calls initAfterPrivacyAgree only if the stored privacy-dialog flag is set, and the same flag
 * gates the order refresh when the app returns to the foreground. Foreground and background
 * transitions stop and start the auto-kill task, and the locale is re-applied on every
 * configuration change.
 */
package com.drarinex.musciextract;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.ad.GroMoreManager;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.qq.e.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Locale;

import callback.ActivityStateListener;
import callback.AdPolicy;
import callback.GifDownloadListener;
import callback.VipDialogCallback;

import app.media3.AppConfig;

import app.core.AppReviewConfig;
import app.core.AppSettings;
import app.core.DatabaseManager;
import app.core.LocaleManager;
import app.core.SdkInitializer;
import app.core.UserManager;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.MaterialStyle;
import app.feature.FeatureConfig;
import app.lifecycle.AutoKillManager;
import app.log.LogSharer;
import app.log.Logger;
import app.settings.KvStore;
import startup.StartupTasks;
import app.media.DbDataService;
import app.threads.ThreadManager;

import vip.VipPurchaser;

public class MainApplication extends BaseApplication {
    /**
     * Joins fixed parts with underscores and upper-cases them with Locale.US so the result does
     * not depend on the device language; it always yields AV_HELPER_1.9.7_1131_OW_A_RELEASE. The
     * tag is logged at startup and passed to AppConfig as its secret key.
     */
    private static String getBuildTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("AV_");
        builder.append("HELPER");
        builder.append("_");
        builder.append("1.9.7");
        builder.append("_");
        builder.append("1131");
        builder.append("_");
        builder.append("OW_A");
        builder.append("_");
        builder.append("release");
        return builder.toString().toUpperCase(Locale.US);
    }

    /**
     * Second startup phase, which needs prior privacy consent. It reads
     * BaseApplication.getContext(), so attachBaseContext must already have run, and its
     * UMConfigure.init completes the preInit done in onCreate.
     */
    public static void initAfterPrivacyAgree() {
        Logger.info("MainApplication", "initAfterPrivacyAgree start");
        
        AppSettings.getInstance();
        
        // Crash reports are tagged with the same channel and version strings that appear in the
        // build tag.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseApplication.getContext());
        strategy.setAppChannel("OW_A");
        strategy.setAppVersion("1.9.7");
        
        CrashReport.initCrashReport(BaseApplication.getContext(), "YOUR_BUGLY_APP_ID", BaseApplication.isDebug(), strategy);
        UMConfigure.init(BaseApplication.getContext(), "YOUR_UMENG_APP_KEY", "OW_A", 1, null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Turning off the analytics SDK's own uncaught-exception capture leaves crash collection
        // to CrashReport, which is set up above.
        MobclickAgent.setCatchUncaughtExceptions(false);

        GroMoreManager.getInstance(BaseApplication.getContext());
        
        SdkInitializer.getInstance(BaseApplication.getContext());

        StartupTasks.run();

        DatabaseManager.getInstance();

        LanSongFileUtil.initTempDir();

        // DbDataService creation is deferred by 2000 ms and posted to the named handler thread,
        // which keeps it out of this startup call.
        ThreadManager.getThread("BackGround_HandlerThread").postDelayed(new Runnable() {
            @Override
            public void run() {
                DbDataService.getInstance();
            }
        }, 2000L);

        Logger.info("MainApplication", "initAfterPrivacyAgree end");
    }

    private void registerAppLifecycle() {
        // The two callbacks pair up: going to the background starts the auto-kill task, and coming
        // back stops it again.
        registerAppStateListener(new ActivityStateListener() {
            @Override
            public void onAppForeground() {
                Logger.info("MainApplication", "appTurnIntoForeground");
                
                // The order refresh is skipped until the privacy dialog has been shown, matching
                // the consent gate in onCreate.
                boolean hasShownPrivacy = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
                if (hasShownPrivacy) {
                    UserManager.getInstance().refreshUserOrder();
                }
                
                AutoKillManager.getInstance().stopKillTask();
            }

            @Override
            public void onAppBackground() {
                Logger.info("MainApplication", "appTurnIntoBackGround");
                AutoKillManager.getInstance().startKillTask();
            }
        });
    }

    /**
     * Called from onCreate after DialogX setup and before LogSharer.initLog, so AppConfig is
     * filled before the first log line and before the consent-gated phase.
     */
    private void initSdkConfig() {
        AppConfig.setFilePath("com.drarinex.musciextract");
        AppConfig.setAppId("me");
        AppConfig.setPackageName(BaseApplication.getContext().getResources().getString(R.string.app_name));
        AppConfig.setAdScene("OW_A");
        AppConfig.setMode(197);
        AppConfig.setToken("YOUR_APP_ID_1");
        AppConfig.setVersion("YOUR_SECRET");
        AppConfig.setAppKey("YOUR_APP_ID_2");
        AppConfig.setBrand("YOUR_AD_SLOT_ID_1");
        AppConfig.setBuildNumber("YOUR_AD_SLOT_ID_2");
        AppConfig.setCountry("YOUR_AD_SLOT_ID_3");
        AppConfig.setLanguage("YOUR_AD_SLOT_ID_4");
        AppConfig.setServerUrl("YOUR_WECHAT_APP_ID");
        AppConfig.setRemoveAdTip(" 5 天时间去除广告");
        AppConfig.setSecretKey(getBuildTag());
        AppConfig.setRegion("av");

        // Each ad switch is true when the key merely exists in AppSettings, whatever its stored
        // value; review status and numeric flags are passed through as they are.
        AppConfig.setAdPolicy(new AdPolicy() {
            @Override
            public boolean isShowBannerAd() {
                return AppSettings.getInstance().hasKey("isShowBannerAd");
            }

            @Override
            public boolean isInReview() {
                return AppReviewConfig.isAppInReview();
            }

            @Override
            public boolean isShowRewardAd() {
                return AppSettings.getInstance().hasKey("isShowRewardAd");
            }

            @Override
            public boolean isFlagSet(int arg1) {
                return AppSettings.getInstance().isSetFlag(arg1);
            }

            @Override
            public boolean isShowSplashAd() {
                return AppSettings.getInstance().hasKey("isShowSplashAd");
            }

            @Override
            public boolean isShowFeedAd() {
                return AppSettings.getInstance().hasKey("isShowFeedAd");
            }
        });

        AppConfig.setReporter(new VipDialogCallback() {
            @Override
            public void showVipDialog(Activity context, String eventName) {
                VipPurchaser.showVipDialog(context, eventName);
            }
        });

        AppConfig.setListener(new GifDownloadListener() {
            @Override
            public void afterDownloadGif(String gifPath) {
                // There are three outcomes, each logged once: an empty or null path, the feature
                // switch being off, or a successful save. For example, an empty path logs
                // "afterDownloadGif filePath is null" and stores nothing.
                String result;
                if (TextUtils.isEmpty(gifPath)) {
                    result = "afterDownloadGif filePath is null";
                } else if (!FeatureConfig.isDownloadGifIntoGifPage()) {
                    result = "afterDownloadGif setting not into gif page";
                } else {
                    File gifFile = new File(gifPath);
                    new ImageEditData();
                    // Only this branch touches the database: the file and its path are turned into
                    // an ImageEditData record and saved through DbDataService.
                    ImageEditData editData = ImageEditData.fromFile(gifFile, gifPath);
                    DbDataService.getInstance().saveImageEdit(editData);
                    result = "afterDownloadGif intoDB success!" + gifPath;
                }
                Logger.info("MainApplication", result);
            }
        });
    }

    private void updateLocale() {
        Locale savedLocale = LocaleManager.getInstance().getSavedLocale(this);
        LocaleManager.getInstance().setLocale(this, savedLocale);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // appContext holds the raw base context while the locale-wrapped context is created and
        // attached.
        BaseApplication.appContext = context;
        Context wrappedContext = LocaleManager.getInstance().wrapContext(context);
        super.attachBaseContext(wrappedContext);
        // From here on getContext() is the application, whose resources follow the saved locale.
        BaseApplication.appContext = this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the locale stored by LocaleManager after every configuration change, once the
        // framework has processed that change.
        updateLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the preInit runs here; the full UMConfigure.init waits for initAfterPrivacyAgree.
        UMConfigure.preInit(BaseApplication.getContext(), "YOUR_UMENG_APP_KEY", "OW_A");
        UMConfigure.setLogEnabled(BaseApplication.isDebug());
        
        DialogX.init(this);
        DialogX.globalStyle = new MaterialStyle();
        
        initSdkConfig();

        LogSharer.initLog();
        
        Logger.info("MainApplication", "QUA=" + getBuildTag() + " VER=" + Build.VERSION.SDK_INT);

        QMUISwipeBackActivityManager.init(this);
        // The locale is applied to the application here and then re-read through updateLocale, the
        // same step used on configuration changes.
        LocaleManager.getInstance().applyLocale(this);
        updateLocale();

        registerAppLifecycle();

        // This is the consent gate: without the stored flag, none of the crash reporting, full
        // analytics init, ad manager, database or temp-directory setup in initAfterPrivacyAgree
        // runs at launch.
        boolean hasShownPrivacy = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
        if (hasShownPrivacy) {
            initAfterPrivacyAgree();
        }
    }
}
