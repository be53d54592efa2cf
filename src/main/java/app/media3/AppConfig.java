/*
 * Keeps configuration in static fields that setters fill and getters return as stored, so every
 * value is shared by the whole process. Ad questions are not stored as flags but forwarded to the
 * current AdPolicy on each call, so replacing the policy changes later answers at once. VIP
 * prompts and GIF download events go out through the stored VipDialogCallback and
 * GifDownloadListener.
 */
package app.media3;

import android.app.Activity;

import callback.AdPolicy;
import callback.GifDownloadListener;
import callback.VipDialogCallback;

/**
 * App-wide settings set once by MainApplication (ids, keys, ad slots, the signed-in user) and
 * read everywhere. The ad switches ask the AdPolicy at call time.
 */
public class AppConfig {
    /**
     * Each field below starts as null, 0 or false and changes only through its setter; the setters
     * store the value as given, without any check.
     */
    private static String serverUrl;
    private static String secretKey;
    private static String signature;
    private static String subtitle;
    private static String filePath;
    private static String appId;
    private static String packageName;
    private static String adScene;
    /**
     * Read back by getMode, which returns 0 until setMode runs.
     */
    private static int mode;
    private static String token;
    private static String version;
    private static String appKey;
    private static String brand;
    private static String buildNumber;
    private static String country;
    private static String language;
    private static String region;
    private static String removeAdTip;
    private static String title;
    // No caller sets the splash ad code id, so the splash ad request is skipped.
    private static String channelName;
    private static boolean debug;

    /**
     * Null until setAdPolicy runs; every ad check below treats a missing policy as ads off.
     */
    private static AdPolicy adPolicy;
    /**
     * Target of reportEvent; while it is null, reportEvent does nothing.
     */
    private static VipDialogCallback reporter;
    /**
     * Handed back as is by getListener, so callers get null before setListener runs.
     */
    private static GifDownloadListener listener;

    public static String getServerUrl() { return serverUrl; }
    public static void setServerUrl(String value) { serverUrl = value; }

    public static String getSecretKey() { return secretKey; }
    public static void setSecretKey(String value) { secretKey = value; }

    public static String getSignature() { return signature; }
    public static void setSignature(String value) { signature = value; }

    public static String getSubtitle() { return subtitle; }
    public static void setSubtitle(String value) { subtitle = value; }

    public static String getFilePath() { return filePath; }
    public static void setFilePath(String value) { filePath = value; }

    public static void setAppId(String value) { appId = value; }

    public static String getPackageName() { return packageName; }
    public static void setPackageName(String value) { packageName = value; }

    public static String getAdScene() { return adScene; }
    public static void setAdScene(String value) { adScene = value; }

    public static int getMode() { return mode; }
    public static void setMode(int value) { mode = value; }

    public static String getToken() { return token; }
    public static void setToken(String value) { token = value; }

    public static void setVersion(String value) { version = value; }

    public static String getAppKey() { return appKey; }
    public static void setAppKey(String value) { appKey = value; }

    public static String getBrand() { return brand; }
    public static void setBrand(String value) { brand = value; }

    public static String getBuildNumber() { return buildNumber; }
    public static void setBuildNumber(String value) { buildNumber = value; }

    public static String getCountry() { return country; }
    public static void setCountry(String value) { country = value; }

    public static String getLanguage() { return language; }
    public static void setLanguage(String value) { language = value; }

    public static String getRegion() { return region; }
    public static void setRegion(String value) { region = value; }

    public static void setRemoveAdTip(String value) { removeAdTip = value; }

    // The GIF services' "tk": the secret MainApplication sets through setVersion.
    public static String getTitle() { return version; }

    public static String getChannelName() { return channelName; }

    public static boolean isDebug() { return debug; }
    public static void setDebug(boolean value) { debug = value; }

    public static void setAdPolicy(AdPolicy policy) { adPolicy = policy; }

    /**
     * Ads are off altogether while the app is in review, or before a policy is set.
     */
    public static boolean isPolicyDisabled() {
        // The null test comes first so that a missing policy returns true without being
        // dereferenced; once a policy is set, only its review flag decides.
        return adPolicy == null || adPolicy.isInReview();
    }

    public static boolean isSplashAdEnabled() {
        // Each ad switch reads only its own flag and does not consult isInReview, so combining it
        // with the review state is left to the caller; with no policy set, every switch returns
        // false.
        return adPolicy != null && adPolicy.isShowSplashAd();
    }

    public static boolean isFeedAdEnabled() {
        return adPolicy != null && adPolicy.isShowFeedAd();
    }

    public static boolean isRewardAdEnabled() {
        return adPolicy != null && adPolicy.isShowRewardAd();
    }

    public static boolean isBannerAdEnabled() {
        return adPolicy != null && adPolicy.isShowBannerAd();
    }

    /**
     * A later call replaces the earlier reporter, and passing null turns reportEvent into a no-op.
     */
    public static void setReporter(VipDialogCallback callback) { reporter = callback; }

    public static void setListener(GifDownloadListener gifListener) { listener = gifListener; }

    public static GifDownloadListener getListener() { return listener; }

    /**
     * Hands the event on to the reporter set by setReporter, which shows the VIP dialog.
     */
    public static void reportEvent(Activity activity, String eventName) {
        if (reporter != null) {
            // The activity and event name are passed on unchanged.
            reporter.showVipDialog(activity, eventName);
        }
    }
}
