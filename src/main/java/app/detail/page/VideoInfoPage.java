/*
 * Supplies DetailPageBase with the fixed page id and the layout resource detail_page_video_info;
 * the constructor only forwards the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoInfoPage extends DetailPageBase {

    public VideoInfoPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id handed unchanged to PresenterContext during DetailPageBase.onCreate.
        return 8594784256L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_info;
    }

}
