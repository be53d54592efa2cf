/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class ExtensionPage102 extends DetailPageBase {

    public ExtensionPage102(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 22, 28 and 51 only: banner ad, top bar, audio player and item-operation units,
        // with no output name.
        return 2251800086839296L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_extension102;
    }

}
