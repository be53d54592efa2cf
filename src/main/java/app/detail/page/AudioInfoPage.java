package app.detail.page;

import android.app.Activity;

public class AudioInfoPage extends DetailPageBase {

    public AudioInfoPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 8863088640L;
    }

    @Override
    public int getLayoutId() {
        return 2131427363;
    }

}
