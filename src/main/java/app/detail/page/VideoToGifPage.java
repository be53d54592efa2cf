/*
 * A DetailPageBase subclass built on an Activity; it reports a fixed page id and the
 * detail_page_video_to_gif layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoToGifPage extends DetailPageBase {

    public VideoToGifPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 34365636608L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_to_gif;
    }

}
