/*
 * Inflates a panel with two format options, remembers which one is selected and, on apply, asks
 * the presenter to merge using the detail data's configuration and that selection. A tap on either
 * option row calls selectFormat, which stores the value and keeps the two radio buttons mutually
 * exclusive by hand. The confirm button then reads the stored value. The selection starts as
 * AppConstants.sortLongest, so applying without touching an option merges with that value.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.audio.edit.MergePresenter;
import app.core.AppConstants;
import app.editor.base.BaseEditView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class FormatPartView extends BaseEditView<MergePresenter> implements View.OnClickListener {
    protected ViewStub viewStub;

    // format panel
    private String selectedFormat = AppConstants.sortLongest;
    private LinearLayout firstOption, secondOption;
    private RadioButton firstRadio, secondRadio;
    private Button confirmButton;

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.format_panel);
        detailData = audioData;
        if(audioData != null) {
            if (audioData.getItemData() != null) {
                AudioData audioData1 = detailData.getItemData().audioData;
            }
        }
        if(viewStub == null) {
            return;
        }

        viewStub.setLayoutResource(getLayoutId());
        View selfView = viewStub.inflate();
        if(selfView != null) {
            firstOption = selfView.findViewById(R.id.option_first);
            firstOption.setOnClickListener(this);
            secondOption = selfView.findViewById(R.id.option_second);
            secondOption.setOnClickListener(this);

            // The radios get no click listeners of their own. Their checked state is set only by
            // selectFormat, in response to taps on the surrounding option rows.
            firstRadio = selfView.findViewById(R.id.chechbox_first);
            secondRadio = selfView.findViewById(R.id.chechbox_second);

            confirmButton = selfView.findViewById(R.id.btn_apply);
            confirmButton.setOnClickListener(this);
        }
    }

    public int getLayoutId() {
        return R.layout.format_panel_part;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        switch (v.getId()){
            // Each option row maps to a fixed constant, so the stored selection is always one of
            // the two values unless selectFormat is called from outside with something else.
            case R.id.option_first:
                selectFormat(AppConstants.sortLongest);
                break;
            case R.id.option_second:
                selectFormat(AppConstants.sortShortest);
                break;
            case R.id.btn_apply:
                startExport();
                break;
        }
    }

    private void startExport(){
        // selectedFormat is whatever selectFormat last stored, or sortLongest if neither option
        // was tapped.
        presenter.startMerge(detailData.getConf(), selectedFormat);
    }

    /**
     * This method dereferences firstRadio and secondRadio, so it must be called after bindData has
     * inflated the panel. Any value other than the two constants is still stored and sent on
     * apply, but both radios are left as they were.
     */
    public void selectFormat(String format){
        selectedFormat = format;
        if(AppConstants.sortLongest.equals(format)){
            firstRadio.setChecked(true);
            secondRadio.setChecked(false);
        } else if(AppConstants.sortShortest.equals(selectedFormat)){
            firstRadio.setChecked(false);
            secondRadio.setChecked(true);
        }
    }
}
