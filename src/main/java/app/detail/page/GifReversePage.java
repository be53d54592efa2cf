/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class GifReversePage extends DetailPageBase {

    public GifReversePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 38 and 40: banner ad, output name, top bar, image preview and GIF
        // reverse units.
        return 1374395301888L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_gif_reverse;
    }

}
