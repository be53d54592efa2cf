/*
 * Supplies DetailPageBase with a fixed page id and the layout resource detail_page_video_image;
 * the constructor does nothing beyond passing the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoImagePage extends DetailPageBase {

    public VideoImagePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id handed unchanged to PresenterContext during DetailPageBase.onCreate.
        return 1152923703635869696L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_image;
    }

}
