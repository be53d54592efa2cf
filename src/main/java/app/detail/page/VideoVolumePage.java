/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_volume layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoVolumePage extends DetailPageBase {

    public VideoVolumePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 137444851712L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_volume;
    }

}
