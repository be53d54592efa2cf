package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant defined only by page id and layout.
 */
public class DetailPage15 extends DetailPageBase {

    public DetailPage15(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 283472560128L;
    }

    @Override
    public int getLayoutId() {
        return 2131427378;
    }

}
