/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_mute layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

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
        return R.layout.detail_page_video_mute;
    }

}
