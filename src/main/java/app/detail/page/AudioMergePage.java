/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioMergePage extends DetailPageBase {

    public AudioMergePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 26 and 27: banner ad, output name, top bar, audio pick and audio merge
        // units.
        return 207093760L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_merge;
    }

}
