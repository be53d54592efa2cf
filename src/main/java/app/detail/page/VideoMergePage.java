/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_merge layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoMergePage extends DetailPageBase {

    public VideoMergePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 52776563900416L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_merge;
    }

}
