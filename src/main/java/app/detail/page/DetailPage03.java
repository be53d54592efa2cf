package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; only its page id and layout differ.
 */
public class DetailPage03 extends DetailPageBase {

    public DetailPage03(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 70368750206976L;
    }

    @Override
    public int getLayoutId() {
        return 2131427362;
    }

}
