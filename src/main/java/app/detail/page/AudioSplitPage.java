/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioSplitPage extends DetailPageBase {

    public AudioSplitPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 28, 29 and 30: banner, output name, top bar, player, split outputs and
        // split units.
        return 1884815360L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_split;
    }

}
