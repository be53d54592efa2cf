package app.detail.page;

import android.app.Activity;

/**
 * Page id and layout resource for one detail screen variant.
 */
public class DetailPage01 extends DetailPageBase {

    public DetailPage01(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 282591232L;
    }

    @Override
    public int getLayoutId() {
        return 2131427360;
    }

}
