/*
 * Decides whether the app counts as in review from the remote setting "appReview" and holds shared
 * static flags and timing values. An empty setting means not in review. "default" defers to a
 * time-window check against reviewStartTime. Any other value is matched exactly against the app
 * version.
 */
package app.core;

import android.text.TextUtils;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.ConfigUtil;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import app.log.Logger;
import app.media3.DeadlineUtil;

public class AppReviewConfig {
    public static boolean enabled = true;
    public static boolean appInReviewOverride = false;
    public static DetailUnitConf detailUnitConf  = null;
    public static boolean isDebug = BaseApplication.isDebug();
    /**
     * 120000 ms is 2 minutes.
     */
    public static long reviewIntervalMs = 120000L;
    public static long reviewStartTime = 1784809664000L;
    public static com.drarinex.musciextract.module.detail.entrance.DetailUnitConf defaultDetailUnitConf = null;
    public static boolean configLoaded = false;
    /**
     * 5 seconds in debug builds, 5 * 60 = 300 seconds otherwise.
     */
    public static long checkIntervalSec = BaseApplication.isDebug() ? 5 : 5 * 60;
    /**
     * Limits the version-match log line to once per process.
     */
    private static boolean appReviewLogged = false;

    /**
     * Re-reads the setting on every call, so a changed remote value takes effect without a
     * restart.
     */
    public static boolean isAppInReview() {
        boolean appInReview = false;
        String appReview = AppSettings.getInstance().getString("appReview");
        if (TextUtils.isEmpty(appReview)) {
            Logger.info("app inreview config is empty! config :" + appReview + " return appInReview " + appInReview);
            return appInReview;
        }
        if ("default".equals(appReview)) {

            long currentTime = System.currentTimeMillis();
            // Asks the deadline helper whether the current time falls inside the window that
            // begins at reviewStartTime for flavor "OW_A".
            appInReview = DeadlineUtil.isInDeadlineWindow("OW_A", reviewStartTime, currentTime);
            Logger.info("app inreview config is default! config :" + appReview + " return appInReview:" + appInReview);
            return appInReview;
        }

        if (!TextUtils.isEmpty(appReview)) {
            // Any other text is treated as a version and must match it exactly.
            appInReview = ConfigUtil.isVersionExactMatch(appReview);
            if(!appReviewLogged) {
                Logger.info("app inreview config:" + appReview + " version:" + String.valueOf(197) + " flavor:OW_A isAppInReview:" + appInReview);
                appReviewLogged = true;
            }
        }

        return  appInReview;
    }
}
