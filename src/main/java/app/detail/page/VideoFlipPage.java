package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; lifecycle handling is inherited from DetailPageBase.
 */
public class VideoFlipPage extends DetailPageBase {

    public VideoFlipPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 144115188081754112L;
    }

    @Override
    public int getLayoutId() {
        return 2131427403;
    }

}
