/*
 * Sets up the application process in two stages. At startup it wraps the base context with the
 * chosen locale and pre-initializes Umeng, the image loader, ad SDK settings, QMUI swipe-back and
 * locale handling. It also registers a foreground/background listener. The second stage,
 * initAfterPrivacyAgree, starts remote config, crash reporting, full analytics, other SDKs,
 * startup tasks, ads and temp files. onCreate runs that stage only when
 * APP_IS_SHOWED_PRIVACY_DIALOG is already true. The channel XM_A and version 1.6.9 are written out
 * separately in several calls below.
 */
package com.drarinex.musicextract;

import libs.ui.kit.ImageLoader;
import libs.ui.kit.loader.DefaultLoaderFactory;
import libs.core.base.thread.AppHandler;
import libs.core.base.callback.AdRatioProvider;
import libs.core.base.callback.LifecycleCallback;
import libs.core.base.log.Logger;
import libs.core.base.ad.AdSdkSettings;
import libs.core.common.analytics.AnalyticsManager;
import libs.core.common.prefs.PreferenceHelper;
import libs.debug.tools.DevToolsHelper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musicextract.helper.AdInitializer;
import com.drarinex.musicextract.helper.LocaleHelper;
import com.drarinex.musicextract.helper.PrivacyReminder;
import com.drarinex.musicextract.helper.RemoteConfig;
import com.drarinex.musicextract.helper.SdkSetup;
import com.drarinex.musicextract.helper.StartupTasks;
import com.drarinex.musicextract.util.EditDataManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umzid.R;

import java.util.Locale;

public class MainApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // Assigned before super.attachBaseContext, so the static context is in place before
        // onCreate and anything it calls.
        BaseApplication.appContext = base;
        // LocaleHelper is used here before its init call in onCreate, because attachBaseContext
        // runs first in the application lifecycle.
        Context updatedContext = LocaleHelper.getInstance().wrapContext(base);
        super.attachBaseContext(updatedContext);
    }

    public static boolean isDebug() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the LocaleHelper locale after each configuration change, such as a system
        // language change.
        updateLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only preInit happens here; the full UMConfigure.init is in initAfterPrivacyAgree.
        UMConfigure.preInit(BaseApplication.getAppContext(),
                "YOUR_UMENG_APP_KEY",
                "XM_A");

        //umeng log
        UMConfigure.setLogEnabled(isDebug());
        ImageLoader.init(this);
        ImageLoader.loaderFactory = new DefaultLoaderFactory();
        //load ads
        initAdSettings();
        Logger.info("MainApplication", "QUA=" + getQua());
        //qmui init
        QMUISwipeBackActivityManager.init(this);
        LocaleHelper.getInstance().init(this);
        updateLocale();

        registerAppStateListener();
        // When the flag is false, the second stage is skipped here; the method is public and
        // static so it can be called from elsewhere.
        if (PreferenceHelper.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG")) {
            initAfterPrivacyAgree();
        }
    }

    public static String getQua() {
        return "AV_HELPER_1.6.9_XM_A_release";
    }

    /**
     * Static and without arguments, so it uses BaseApplication.getAppContext() throughout instead
     * of this.
     */
    public static void initAfterPrivacyAgree() {
        Logger.info("MainApplication", "initAfterPrivacyAgree start");

        // Debug-only branch: in the dev tools process all remaining setup is skipped; otherwise
        // the dev tools are installed first.
        if (isDebug()) {
            if (DevToolsHelper.isToolProcess(BaseApplication.getAppContext())) {
                return;
            }
            DevToolsHelper.install((Application) BaseApplication.getAppContext());
        }

        //remote config
        RemoteConfig.getInstance();

        // bugly
        CrashReport.UserStrategy strategy= new CrashReport.UserStrategy(BaseApplication.getAppContext());
        strategy .setAppChannel("XM_A");//设置渠道
        strategy.setAppVersion("1.6.9");      //App的版本
        CrashReport.initCrashReport(BaseApplication.getAppContext(), "YOUR_BUGLY_APP_ID", isDebug(), strategy);

        UMConfigure.init(BaseApplication.getAppContext(), "YOUR_UMENG_APP_KEY"
                , "XM_A", UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Turns off Umeng's own uncaught-exception capture; CrashReport was initialized just
        // before.
        MobclickAgent.setCatchUncaughtExceptions(false);

        AnalyticsManager.Instance.get().init();
        //setup 3rd party sdk
        SdkSetup.init(BaseApplication.getAppContext());
        StartupTasks.start();
        //ad init
        AdInitializer.init();
        //init tempdir
        LanSongFileUtil.initTempDir();

        // clearStaleData is posted to the BackGround_HandlerThread handler with a 2000 ms delay,
        // so it runs after this method returns rather than inline.
        AppHandler.obtain("BackGround_HandlerThread").postDelayed(new Runnable() {
            @Override
            public void run() {
                EditDataManager.clearStaleData();
            }
        },2000L);
        Logger.info("MainApplication", "initAfterPrivacyAgree end");
    }

    private void registerAppStateListener() {
        registerLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onForeground() {
                //app into foreground
                Logger.info("MainApplication", "appTurnIntoForeground");
                // The privacy reminder is notified only once the privacy dialog flag is set.
                if (PreferenceHelper.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG")) {
                    PrivacyReminder.getInstance().onAppForeground();
                }
            }

            @Override
            public void onBackground() {
                //app into background
                Logger.info("MainApplication", "appTurnIntoBackGround");
            }
        });
    }

    private void initAdSettings() {
        AdSdkSettings.setPackageName("com.drarinex.musciextract");//包名
        String appName = BaseApplication.getAppContext().getResources().getString(R.string.app_name);
        AdSdkSettings.setAppName(appName);
        AdSdkSettings.setChannel("XM_A");
        // 169 is the integer form of the 1.6.9 used in getQua and in the crash-report strategy.
        AdSdkSettings.setVersionCode(169);

        AdSdkSettings.setPlatformAppId("YOUR_PLATFORM_APP_ID");
        AdSdkSettings.setPlatformAppKey("YOUR_PLATFORM_APP_KEY");
        AdSdkSettings.setCsjAppId("YOUR_CSJ_APP_ID");
        AdSdkSettings.setCsjSplashId("YOUR_CSJ_SPLASH_ID");
        AdSdkSettings.setCsjSecondaryId("YOUR_CSJ_SECONDARY_ID");
        AdSdkSettings.setGdtAppId("YOUR_GDT_APP_ID");
        AdSdkSettings.setGdtNativeId("YOUR_GDT_NATIVE_ID");
        AdSdkSettings.setGdtSecondaryId("YOUR_GDT_SECONDARY_ID");

        // Each call reads gdtAdRatio or csjAdRatio from RemoteConfig at that moment, so later
        // config values are seen without replacing the provider.
        AdSdkSettings.setAdRatioProvider(new AdRatioProvider() {
            @Override
            public int getGdtAdRatio() {
                return RemoteConfig.getInstance().getInt("gdtAdRatio");
            }

            @Override
            public int getCsjAdRatio() {
                return RemoteConfig.getInstance().getInt("csjAdRatio");
            }
        });

        AdSdkSettings.setWxAppId("YOUR_WX_APP_ID");
        AdSdkSettings.setAdFreeTip(" 5 天时间去除广告");
    }

    private void updateLocale() {
        // Reads the locale LocaleHelper picks for this context and applies it to the application.
        Locale locale = LocaleHelper.getInstance().getLocale(this);
        LocaleHelper.getInstance().applyLocale(this, locale);
    }
}
