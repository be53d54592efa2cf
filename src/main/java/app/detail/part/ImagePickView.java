/*
 * Binds the shared multi-file list to the page's image stub. Every change to the list goes to
 * ImagePickPresenter.saveSelected, and the add button asks the presenter to open the image picker
 * with the page data.
 */
package app.detail.part;

import app.audio.edit.ImagePickPresenter;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;

import java.util.ArrayList;

/**
 * Lists the picked images; the add button opens the image picker.
 */
public class ImagePickView extends MultPickView<ImagePickPresenter> {

    @Override
    protected int stubId() {
        return R.id.part_mult_image;
    }

    @Override
    protected void saveSelected(ArrayList<AudioAdapter.ItemData> items) {
        presenter.saveSelected(items);
    }

    @Override
    public void onPickRequested() {
        presenter.openImagePicker(detailData);
    }
}
