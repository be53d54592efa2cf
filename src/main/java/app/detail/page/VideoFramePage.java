/*
 * Supplies DetailPageBase with the fixed page id and the layout resource detail_page_video_frame;
 * the constructor only forwards the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoFramePage extends DetailPageBase {

    public VideoFramePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 1688849866162176L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_frame;
    }

}
