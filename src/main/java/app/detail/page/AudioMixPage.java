/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioMixPage extends DetailPageBase {

    public AudioMixPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 26 and 55: banner ad, output name, top bar, audio pick and audio mix
        // units.
        return 36028797091840000L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_mix;
    }

}
