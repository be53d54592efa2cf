/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoFlipPage extends DetailPageBase {

    public VideoFlipPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 17, 19, 20, 22 and 57: video player, banner ad, output name, top bar and flip
        // units.
        return 144115188081754112L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_flip;
    }

}
