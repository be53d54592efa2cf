/*
 * App-wide settings shared as static fields: a display title built from two string resources,
 * numeric kind codes, a list size limit, two sort keys, a duration limit, a feature switch and
 * store and product page links; every field except the title is mutable at run time.
 */
package app.core;

import com.drarinex.base.app.BaseApplication;
import com.qq.e.R;

public class AppConstants {
    /**
     * Built once, when the class is first loaded, from the application context's current
     * resources, so a later language change does not update it; the context must already exist at
     * that point.
     */
    public  static final String appTitle = BaseApplication.getContext().getResources().getString(R.string.app_name) + " " + BaseApplication.getContext().getResources().getString(R.string.labl_feed_sugg);

    public static int kindNone = 0;
    public static int kindDefault = 0;
    public static int kindFirst = 1;
    public static int kindSecond = 2;
    public static int kindThird = 2;


    public static int maxCount = 7;
    public static String sortShortest = "shortest";
    public static String sortLongest = "longest";
    /**
     * 30 * 1000 = 30000 milliseconds, i.e. 30 seconds.
     */
    public static long maxDurationMs = 30 * 1000;
    /**
     * Returns false on every call, so any code gated by it stays off.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }

    public static String googlePlayUrl = "https://play.google.com/store/apps/details?id=com.drarinex.musciextract";

    public static String appGalleryUrl = "https://appgallery.huawei.com/app/C101241747";

    public static String tencentStoreUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.drarinex.musciextract";

    public static String xiaomiStoreUrl = "http://app.mi.com/details?id=com.drarinex.musciextract";
    public static String appGalleryUrl2 = "https://appgallery.huawei.com/app/C101241747";

    public static String appGalleryUrl3 = "https://appgallery.huawei.com/app/C101241747";

    public static String appGalleryUrl4 = "https://appgallery.huawei.com/app/C101241747";

    public static String appGalleryUrl5 = "https://appgallery.huawei.com/app/C101241747";

    public static String appGalleryUrl6 = "https://appgallery.huawei.com/app/C101241747";

    public static String productPageUrl = "https://www.vendor.example/pages/product-music-video.html";
}
