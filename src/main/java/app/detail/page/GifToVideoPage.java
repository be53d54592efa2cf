/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class GifToVideoPage extends DetailPageBase {

    public GifToVideoPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 38 and 39: banner ad, output name, top bar, image preview and
        // GIF-to-video units.
        return 824639488000L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_gif_to_video;
    }

}
