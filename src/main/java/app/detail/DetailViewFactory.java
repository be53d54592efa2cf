/*
 * Maps the type of a DetailData's config to a new page object for that feature, built for the
 * given Activity, and hands the data to it. Types 1 to 32 match the built-in configs defined in
 * DetailUnitConfs. Types 101, 102, 103 and 999 create extension pages that DetailUnitConfs has no
 * case for. Each call constructs a fresh page; nothing is cached, unlike the configs.
 */
package app.detail;

import android.app.Activity;

import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder.DetailData;

import app.detail.page.AudioConvertPage;
import app.detail.page.AudioCoverPage;
import app.detail.page.AudioCutPage;
import app.detail.page.AudioExtractPage;
import app.detail.page.AudioInfoPage;
import app.detail.page.AudioMergePage;
import app.detail.page.AudioMixPage;
import app.detail.page.AudioRenamePage;
import app.detail.page.AudioRingtonePage;
import app.detail.page.AudioSpeedPage;
import app.detail.page.AudioSplitPage;
import app.detail.page.AudioVolumePage;
import app.detail.page.DetailPageBase;
import app.detail.page.ExtensionPage101;
import app.detail.page.ExtensionPage102;
import app.detail.page.ExtensionPage103;
import app.detail.page.ExtensionPage999;
import app.detail.page.GifInfoPage;
import app.detail.page.GifMergePage;
import app.detail.page.GifRenamePage;
import app.detail.page.GifReversePage;
import app.detail.page.GifToVideoPage;
import app.detail.page.VideoCutPage;
import app.detail.page.VideoDelogoPage;
import app.detail.page.VideoFlipPage;
import app.detail.page.VideoFramePage;
import app.detail.page.VideoImagePage;
import app.detail.page.VideoInfoPage;
import app.detail.page.VideoMergePage;
import app.detail.page.VideoMusicPage;
import app.detail.page.VideoMutePage;
import app.detail.page.VideoRenamePage;
import app.detail.page.VideoResizePage;
import app.detail.page.VideoRotatePage;
import app.detail.page.VideoSpeedPage;
import app.detail.page.VideoToGifPage;
import app.detail.page.VideoVolumePage;

public class DetailViewFactory {
    /**
     * Returns null when the activity, the data or its config is missing, and also for any type
     * without a case, such as 201, so callers must check the result.
     */
    public static DetailPageBase create(Activity activity, DetailData detailData) {
        if (detailData == null || detailData.getConf() == null || activity == null) {
            return null;
        }
        DetailPageBase view;
        // Only the config's type drives the choice; its flags and count limits play no part here.
        int viewType = detailData.getConf().getType();
        switch ( viewType ) {
            case 1:
                view = new AudioExtractPage(activity);
                break;
            case 2:
                view = new AudioCutPage(activity);
                break;
            case 3:
                view = new AudioConvertPage(activity);
                break;
            case 4:
                view = new VideoCutPage(activity);
                break;
            case 5:
                view = new VideoMutePage(activity);
                break;
            case 6:
                view = new AudioMergePage(activity);
                break;
            case 7:
                view = new AudioSplitPage(activity);
                break;
            case 8:
                view = new AudioRenamePage(activity);
                break;
            case 9:
                view = new VideoRenamePage(activity);
                break;
            case 10:
                view = new VideoInfoPage(activity);
                break;
            case 11:
                view = new AudioInfoPage(activity);
                break;
            case 12:
                view = new VideoToGifPage(activity);
                break;
            case 13:
                view = new AudioRingtonePage(activity);
                break;
            case 14:
                view = new VideoVolumePage(activity);
                break;
            case 15:
                view = new AudioVolumePage(activity);
                break;
            case 16:
                view = new GifReversePage(activity);
                break;
            case 17:
                view = new GifToVideoPage(activity);
                break;
            case 18:
                view = new GifMergePage(activity);
                break;
            case 19:
                view = new GifRenamePage(activity);
                break;
            case 20:
                view = new VideoMergePage(activity);
                break;
            case 21:
                view = new GifInfoPage(activity);
                break;
            case 22:
                view = new VideoMusicPage(activity);
                break;
            case 23:
                view = new VideoFramePage(activity);
                break;
            case 24:
                view = new AudioSpeedPage(activity);
                break;
            case 25:
                view = new VideoSpeedPage(activity);
                break;
            case 26:
                view = new VideoResizePage(activity);
                break;
            case 27:
                view = new AudioMixPage(activity);
                break;
            case 28:
                view = new VideoRotatePage(activity);
                break;
            case 29:
                view = new VideoFlipPage(activity);
                break;
            case 30:
                view = new VideoDelogoPage(activity);
                break;
            case 31:
                view = new VideoImagePage(activity);
                break;
            case 32:
                view = new AudioCoverPage(activity);
                break;
            // Types from 101 up are the ones DetailUnitConfs.isBuiltIn reports as not built in.
            case 101:
                view = new ExtensionPage101(activity);
                break;
            case 102:
                view = new ExtensionPage102(activity);
                break;
            case 103:
                view = new ExtensionPage103(activity);
                break;
            // 999 is the only case outside the consecutive ranges 1 to 32 and 101 to 103.
            case 999:
                view = new ExtensionPage999(activity);
                break;

            default:
                view = null;
                break;
        }
        // Data is attached right after construction and before the page is returned, so the caller
        // receives a page already bound to detailData, while the page constructors run before any
        // data is set.
        if (view != null) {
            view.setDetailData(detailData);
        }
        return view;
    }

}
