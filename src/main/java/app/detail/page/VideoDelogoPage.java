/*
 * Supplies DetailPageBase with a fixed page id and the layout resource detail_page_video_delogo;
 * the constructor does nothing beyond passing the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoDelogoPage extends DetailPageBase {

    public VideoDelogoPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 864691128460902400L;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by DetailPageBase.onCreate as this page's whole content.
        return R.layout.detail_page_video_delogo;
    }

}
