/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioConvertPage extends DetailPageBase {

    public AudioConvertPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 23 and 28: banner ad, output name, top bar, audio convert and audio
        // player units.
        return 282591232L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_convert;
    }

}
