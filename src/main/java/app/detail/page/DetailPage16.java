package app.detail.page;

import android.app.Activity;

public class DetailPage16 extends DetailPageBase {

    public DetailPage16(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id passed to PresenterContext, which is created in DetailPageBase.onCreate.
        return 6597075533824L;
    }

    @Override
    public int getLayoutId() {
        return 2131427379;
    }

}
