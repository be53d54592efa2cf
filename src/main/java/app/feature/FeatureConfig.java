/*
 * Reads and writes feature switches and a rating counter in the shared KvStore singleton. Boolean
 * switches are stored as ints, where 1 means on and any other value means off. Each getter passes
 * its own default, so an unset key falls back to that default. The feature order list is read once
 * for each mode, from a key that ends in the mode number.
 */
package app.feature;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.settings.KvStore;

public class FeatureConfig {

    public static String rateStarSuccNumKey = "SHOW_RATE_STAR_SUCC_NUM";

    public static int defaultRateStarSuccNum = 15;

    public static int maxRateStarSuccNum = 20;

    public static ArrayList<String> getFeatureOrderList(int mode) {
        // The mode number is appended to the key, so mode 2 reads "FEATURE_ORDER_LIST2".
        String string = KvStore.getInstance().getString("FEATURE_ORDER_LIST" + mode, "");
        ArrayList<String> featureOrder = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            // stored as a list's toString(): strip the brackets and split the items
            String[] split = string.substring(1, string.length() - 1).split(", ");
            featureOrder = new ArrayList<>(Arrays.asList(split));
        }
        // A missing or empty value gives a new, empty, mutable list rather than null.
        return featureOrder;
    }

    public static int getRateStarSuccNum() {
        return KvStore.getInstance().getInt(rateStarSuccNumKey, defaultRateStarSuccNum);
    }


    public static boolean isBackToMediaPick() {
        // Defaults to 1, so this switch is on until it is set to false.
        int i = KvStore.getInstance().getInt("IS_BACK_TO_MEDIA_PICK", 1);
        return i == 1;
    }

    public static boolean isDownloadGifIntoGifPage() {
        int i = KvStore.getInstance().getInt("IS_DOWNLOAD_GIF_INTO_GIF_PAGE", 1);
        return i == 1;
    }

    public static boolean isOpenPersonalRecommend() {
        // Defaults to 0, so personal recommendation stays off until it is enabled.
        int i = KvStore.getInstance().getInt("IS_OPEN_PERSONAL_RECOMMEND", 0);
        return i == 1;
    }

    public static boolean isFeatureOrder() {
        int i = KvStore.getInstance().getInt("IS_FEATURE_ORDER", 1);
        return i == 1;
    }


    public static void setBackToMediaPick(boolean isBackToMediaPick) {
        KvStore.getInstance().putInt("IS_BACK_TO_MEDIA_PICK", isBackToMediaPick ? 1 : 0);
    }

    public static void setDownloadGifIntoGifPage(boolean isDownloadGifIntoGifPage) {
        KvStore.getInstance().putInt("IS_DOWNLOAD_GIF_INTO_GIF_PAGE", isDownloadGifIntoGifPage ? 1 : 0);
    }

    public static void setOpenPersonalRecommend(boolean isOpenPersonalRecommend) {
        KvStore.getInstance().putInt("IS_OPEN_PERSONAL_RECOMMEND", isOpenPersonalRecommend ? 1 : 0);
    }

    public static void setFeatureOrder(boolean isFeatureOrder) {
        KvStore.getInstance().putInt("IS_FEATURE_ORDER", isFeatureOrder ? 1 : 0);
    }

    public static void increaseRateStarSuccNum() {
        // Starts from the default of 15 when nothing is stored yet, so the first call stores 16.
        int rateStarSuccNum = getRateStarSuccNum();
        if (rateStarSuccNum < maxRateStarSuccNum) {
            rateStarSuccNum++;
        }
        // The value is written even when it is not incremented, so 20 stays 20.
        KvStore.getInstance().putInt(rateStarSuccNumKey, rateStarSuccNum);
    }
}
