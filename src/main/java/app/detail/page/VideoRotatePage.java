/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_rotate layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoRotatePage extends DetailPageBase {

    public VideoRotatePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 72057594043826176L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_rotate;
    }

}
