/*
 * Decides whether ads may show. isAdAllowed combines a policy switch, the paid flag in KvStore and
 * debug overrides. Each ad type is also gated by its own AppConfig switch.
 */
package app.settings;

import com.drarinex.base.app.BaseApplication;

import app.media3.AppConfig;

public class AdPolicy {
    public static boolean adsEnabled;
    public static int debugCode = 599;
    public static String channel = "";
    public static String channelName = "";

    /**
     * Later checks override earlier ones. A paid user in a debug build with the test flag set gets
     * true, unless AppConfig.isDebug forces false.
     */
    public static boolean isAdAllowed() {
        if (AppConfig.isPolicyDisabled()) {
            return false;
        }

        // A missing "IS_PAYED" key reads as false, so ads are allowed by default.
        boolean ret = !KvStore.getInstance().getBoolean("IS_PAYED");
        if (BaseApplication.isDebugBuild()) {
            ret = KvStore.getInstance().getBoolean("IS_OPEN_DEBUG_AD_TEST");
        }

        if (AppConfig.isDebug()) {
            ret = false;
        }
        return ret;
    }

    public static boolean isSplashAllowed() {
        // Both the general rule and the splash switch must be true.
        return isAdAllowed() && AppConfig.isSplashAdEnabled();
    }

    public static boolean isFeedAllowed() {
        return isAdAllowed() && AppConfig.isFeedAdEnabled();
    }

    public static boolean isRewardAllowed() {
        return isAdAllowed() && AppConfig.isRewardAdEnabled();
    }

    public static boolean isBannerAllowed() {
        return isAdAllowed() && AppConfig.isBannerAdEnabled();
    }
}
