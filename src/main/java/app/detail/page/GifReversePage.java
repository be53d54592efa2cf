package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; lifecycle handling is inherited from DetailPageBase.
 */
public class GifReversePage extends DetailPageBase {

    public GifReversePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 1374395301888L;
    }

    @Override
    public int getLayoutId() {
        return 2131427381;
    }

}
