/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class GifMergePage extends DetailPageBase {

    public GifMergePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 41 and 42: banner ad, output name, top bar, image pick and GIF merge
        // units.
        return 6597075533824L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_gif_merge;
    }

}
