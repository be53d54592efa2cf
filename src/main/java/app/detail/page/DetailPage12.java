package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; only its page id and layout differ.
 */
public class DetailPage12 extends DetailPageBase {

    public DetailPage12(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 137713156096L;
    }

    @Override
    public int getLayoutId() {
        return 2131427372;
    }

}
