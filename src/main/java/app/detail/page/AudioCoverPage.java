/*
 * Names one detail page by its page id and layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioCoverPage extends DetailPageBase {

    public AudioCoverPage(Activity activity) {
        super(activity);
    }

    /**
     * Bit 63 makes the id negative. Together with bits 28, 22, 20 and 19 it selects audio cover,
     * audio player, top bar, output name and banner ad.
     */
    @Override
    public long getPageId() {
        // Handed as-is to PresenterContext; negative values pass through unchanged.
        return -9223372036580573184L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_cover;
    }

}
