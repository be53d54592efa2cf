package app.detail.page;

import android.app.Activity;

public class DetailPage13 extends DetailPageBase {

    public DetailPage13(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 17185767424L;
    }

    @Override
    public int getLayoutId() {
        return 2131427373;
    }

}
