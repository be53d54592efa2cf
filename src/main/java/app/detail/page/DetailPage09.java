package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; lifecycle handling is inherited from DetailPageBase.
 */
public class DetailPage09 extends DetailPageBase {

    public DetailPage09(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 68992630784L;
    }

    @Override
    public int getLayoutId() {
        return 2131427368;
    }

}
