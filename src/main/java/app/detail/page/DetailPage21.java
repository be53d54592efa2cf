package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; only its page id and layout differ.
 */
public class DetailPage21 extends DetailPageBase {

    public DetailPage21(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 4611686018435383296L;
    }

    @Override
    public int getLayoutId() {
        return 2131427397;
    }

}
