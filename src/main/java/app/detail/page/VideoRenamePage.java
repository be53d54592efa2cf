/*
 * A DetailPageBase subclass built on an Activity; it reports a fixed page id and the
 * detail_page_video_rename layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoRenamePage extends DetailPageBase {

    public VideoRenamePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 4300865536L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_rename;
    }

}
