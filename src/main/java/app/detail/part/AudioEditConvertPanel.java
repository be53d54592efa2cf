package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import app.editor.base.BaseEditView;
import app.audio.edit.CutPresenter;

/**
 * Single-button panel that hands the item's AudioEditData to CutPresenter.startCut.
 */
public class AudioEditConvertPanel extends BaseEditView<CutPresenter> implements View.OnClickListener {

    protected ViewStub stub;
    private Button actionButton;
    private AudioEditData audioData;

    public int getLayoutId() {
        return 2131427610;
    }

    @Override
    public void bindData(Activity act, View rootView, DetailDataBuilder.DetailData data) {
        this.stub = rootView.findViewById(2131231422);
        this.detailData = data;
        if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
            // Another AudioData subtype throws ClassCastException here. Without item data,
            // audioData stays null and startCut receives null.
            audioData = ((AudioEditData) detailData.getItemData().audioData);
        }
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View view = stub.inflate();
            if (view != null) {
                actionButton = view.findViewById(2131230918);
                // Clicks come back to onClick, which matches on this button's id.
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
        if (id == 2131230918) {
            exportAudio();
        }
    }

    private void exportAudio() {
        presenter.startCut(audioData);
    }
}
