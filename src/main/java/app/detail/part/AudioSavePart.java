/*
 * Inflates a save panel with one button, whose click passes the item's AudioExtractData to the
 * presenter's extractAudio. The layout is inflated whether or not audio data is present.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import app.audio.edit.AudioExtractPresenter2;

public class AudioSavePart extends BaseEditView<AudioExtractPresenter2> implements View.OnClickListener {
    protected ViewStub stub;
    private AudioExtractData audioData;
    private Button saveButton;

    public int getLayoutId() {
        return R.layout.part_edit_save_audio;
    }

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData data) {
        stub = view.findViewById(R.id.savevideo_layout_stub);
        this.detailData = data;
        if (detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            // Left null when the item carries no audio data; saveAudio then passes null on to the
            // presenter.
            audioData = (AudioExtractData) detailData.getItemData().audioData;
        }
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View contentView = stub.inflate();
            // Wiring happens only when inflation returned a view, so a click on the save button is
            // the only way to reach saveAudio.
            if (contentView != null) {
                saveButton = contentView.findViewById(R.id.savevideo_button_extract);
                saveButton.setOnClickListener(this);
            }
        }


    }


    /**
     * 保存音频
     */
    private void saveAudio() {
        // Hands the source data over unchanged; no range, volume or other option is collected
        // here.
        presenter.extractAudio(audioData);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Only the save button is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.savevideo_button_extract:
                saveAudio();
                break;
        }

    }


}
