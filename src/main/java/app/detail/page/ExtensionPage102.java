package app.detail.page;

import android.app.Activity;

public class ExtensionPage102 extends DetailPageBase {

    public ExtensionPage102(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id passed to PresenterContext, which is created in DetailPageBase.onCreate.
        return 2251800086839296L;
    }

    @Override
    public int getLayoutId() {
        return 2131427366;
    }

}
