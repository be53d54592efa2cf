/*
 * Inflates the convert layout into the part_audio_split stub of the detail page and takes the
 * item's AudioEditData from the DetailData. A tap on the OK button passes that data to
 * CutPresenter.startCut. bindData has to run before any click, because it both captures audioData
 * and attaches the click listener.
 */
package app.detail.part;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import app.editor.base.BaseEditView;
import app.audio.edit.CutPresenter;

public class AudioEditConvertPanel extends BaseEditView<CutPresenter> implements View.OnClickListener {

    protected ViewStub stub;
    private Button actionButton;
    private AudioEditData audioData;

    public int getLayoutId() {
        return R.layout.part_audio_edit_convert;
    }

    @Override
    public void bindData(Activity act, View rootView, DetailDataBuilder.DetailData data) {
        this.stub = rootView.findViewById(R.id.part_audio_split);
        this.detailData = data;
        // When any link of this chain is null, audioData stays null but the layout is still
        // inflated, so an OK tap then passes null to startCut.
        if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
            audioData = ((AudioEditData) detailData.getItemData().audioData);
        }
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View view = stub.inflate();
            if (view != null) {
                actionButton = view.findViewById(R.id.btn_ok);
                actionButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_ok) {
            exportAudio();
        }
    }

    private void exportAudio() {
        presenter.startCut(audioData);
    }
}
