/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class GifInfoPage extends DetailPageBase {

    public GifInfoPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 22, 33 and 38: banner ad, top bar, media info and image preview units.
        return 283472560128L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_gif_info;
    }

}
