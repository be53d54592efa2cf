/*
 * A DetailPageBase subclass built on an Activity; it reports one fixed page id and the
 * detail_page_video_music layout resource.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class VideoMusicPage extends DetailPageBase {

    public VideoMusicPage(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        return 281474982608896L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_video_music;
    }

}
