/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_resize layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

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
        return R.layout.detail_page_video_resize;
    }

}
