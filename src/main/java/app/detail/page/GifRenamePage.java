/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class GifRenamePage extends DetailPageBase {

    public GifRenamePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 38 and 43: banner ad, output name, top bar, image preview and GIF
        // rename units.
        return 9070976696320L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_gif_rename;
    }

}
