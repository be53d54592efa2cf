package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant defined only by page id and layout.
 */
public class VideoResizePage extends DetailPageBase {

    public VideoResizePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 27021597769990144L;
    }

    @Override
    public int getLayoutId() {
        return 2131427409;
    }

}
