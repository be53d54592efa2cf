/*
 * Defines one detail page by its page id and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioSpeedPage extends DetailPageBase {

    public AudioSpeedPage(Activity activity) {
        super(activity);
    }

    /**
     * Bits 62, 52, 28, 22, 20 and 19 select batch files, speed, audio player, top bar, output name
     * and banner ad.
     */
    @Override
    public long getPageId() {
        // Page id handed unchanged to PresenterContext during DetailPageBase.onCreate.
        return 4616189618328961024L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_speed;
    }

}
