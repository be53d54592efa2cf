/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioVolumePage extends DetailPageBase {

    public AudioVolumePage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 19, 20, 22, 28 and 37: banner ad, output name, top bar, audio player and volume
        // units.
        return 137713156096L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_volume;
    }

}
