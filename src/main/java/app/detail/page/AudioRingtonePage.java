/*
 * Gives one detail page its page id and layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

/**
 * Detail page variant; lifecycle handling is inherited from DetailPageBase.
 */
public class AudioRingtonePage extends DetailPageBase {

    public AudioRingtonePage(Activity activity) {
        super(activity);
    }

    /**
     * Bits 36, 28, 22 and 19 are set, selecting the ringtone, audio player, top bar and banner ad
     * units.
     */
    @Override
    public long getPageId() {
        return 68992630784L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_ringtone;
    }

}
