package app.detail.page;

import android.app.Activity;

/**
 * Detail page variant; only its page id and layout differ.
 */
public class VideoMutePage extends DetailPageBase {

    public VideoMutePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 4611686018466840576L;
    }

    @Override
    public int getLayoutId() {
        return 2131427406;
    }

}
