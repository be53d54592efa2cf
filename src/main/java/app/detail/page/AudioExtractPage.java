/*
 * Supplies one detail page's unit bits and layout.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioExtractPage extends DetailPageBase {

    public AudioExtractPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Bits 17, 19, 20, 21, 22 and 62: video player, banner ad, output name, video-to-audio,
        // top bar and batch-file units.
        return 4611686018435383296L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_extract;
    }

}
