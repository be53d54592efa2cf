/*
 * Binds the shared multi-file list to the page's video stub. Every change to the list goes to
 * VideoPickPresenter.saveSelected, and the add button asks the presenter to open the video picker
 * with the page data.
 */
package app.detail.part;

import app.audio.edit.VideoPickPresenter;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;

import java.util.ArrayList;

/**
 * Lists the picked videos; the add button opens the video picker.
 */
public class VideoPickView extends MultPickView<VideoPickPresenter> {

    @Override
    protected int stubId() {
        return R.id.part_mult_video;
    }

    @Override
    protected void saveSelected(ArrayList<AudioAdapter.ItemData> items) {
        presenter.saveSelected(items);
    }

    @Override
    public void onPickRequested() {
        presenter.openVideoPicker(detailData);
    }
}
