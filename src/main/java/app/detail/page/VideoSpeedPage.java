/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_speed layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoSpeedPage extends DetailPageBase {

    public VideoSpeedPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 4616189618060656640L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_speed;
    }

}
