/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioCutPage extends DetailPageBase {

    public AudioCutPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 18, 19, 20, 22 and 46: audio trim, banner ad, output name, top bar and fade units.
        return 70368750206976L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_cut;
    }

}
