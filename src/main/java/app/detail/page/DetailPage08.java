package app.detail.page;

import android.app.Activity;

public class DetailPage08 extends DetailPageBase {

    public DetailPage08(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 2421686272L;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by DetailPageBase.onCreate as this page's whole content.
        return 2131427367;
    }

}
