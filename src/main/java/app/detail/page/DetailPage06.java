package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant defined only by page id and layout.
 */
public class DetailPage06 extends DetailPageBase {

    public DetailPage06(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 36028797091840000L;
    }

    @Override
    public int getLayoutId() {
        return 2131427365;
    }

}
