/*
 * Inflates the export panel from its ViewStub and sends taps on its apply button to the presenter,
 * which starts a merge using the detail data's configuration. bindData must run before any click,
 * because it stores detailData and attaches the listener that startExport relies on.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.AudioMergePresenter;
import app.editor.base.BaseEditView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class ExportPartView extends BaseEditView<AudioMergePresenter> implements View.OnClickListener{
    protected ViewStub viewStub;
    private Button actionButton;

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.export_panel);
        detailData = audioData;
        if(detailData != null) {
            if (detailData.getItemData() != null) {
                AudioData audioData1 = detailData.getItemData().audioData;
            }
        }

        // If parentView has no such stub, no panel, button or listener is created, so onClick can
        // never fire for this part.
        if(viewStub == null) {
            return;
        }

        viewStub.setLayoutResource(getLayoutId());
        View selfView = viewStub.inflate();
        if(selfView != null) {
            actionButton = selfView.findViewById(R.id.btn_apply);
            actionButton.setOnClickListener(this);
        }
    }

    public int getLayoutId() {
        return R.layout.export_panel_part;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_apply:
                startExport();
                break;
        }
    }

    private void startExport(){
        // Only the configuration is passed here; unlike the format panel, no user choice goes
        // along with it.
        presenter.startMerge(detailData.getConf());
    }
}
