/*
 * Declares one detail page through its page id and layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class AudioInfoPage extends DetailPageBase {

    public AudioInfoPage(Activity activity) {
        super(activity);
    }

    /**
     * The set bits 33, 28, 22 and 19 select the media info, audio player, top bar and banner ad
     * units.
     */
    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 8863088640L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_audio_info;
    }

}
