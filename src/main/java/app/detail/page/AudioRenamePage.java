/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioRenamePage extends DetailPageBase {

    public AudioRenamePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 28 and 31: banner ad, output name, top bar, audio player and audio
        // rename units.
        return 2421686272L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_rename;
    }

}
