/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoCutPage extends DetailPageBase {

    public VideoCutPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 17, 19, 20, 22, 24, 46 and 47: video player, banner, output name, top bar, cut,
        // fade and fade-colour units.
        return 211106255208448L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_cut;
    }

}
