/*
 * Inflates a panel with one save button, whose click passes the item's AudioExtractData unchanged
 * to the presenter's cropVideo. The layout is inflated whether or not audio data exists, so an
 * item without it leaves audioData null for that call.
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
import app.audio.edit.VideoCropPresenter;

public class DirectSavePart extends BaseEditView<VideoCropPresenter> implements View.OnClickListener {
    protected ViewStub stub;

    private Button saveButton;
    //源视频数据
    private AudioExtractData audioData;

    public int getLayoutId() {
        return R.layout.part_edit_save_directly;
    }

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData data) {
        stub = view.findViewById(R.id.directsave_layout_stub);

        detailData = data;
        if (detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            // The cast assumes the item's audioData is an AudioExtractData; any other subtype
            // throws ClassCastException.
            audioData = (AudioExtractData) detailData.getItemData().audioData;
        }


        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View contentView = stub.inflate();//加载存根
            // ViewStub.inflate returns the root of the inflated layout, so the button is looked up
            // in that new view.
            saveButton = contentView.findViewById(R.id.directsave_button_extract);
            saveButton.setOnClickListener(this);
        }
    }

    /**
     * 保存
     */
    public void saveAudio() {
        // No trim range or option is supplied; the presenter receives only the source data.
        presenter.cropVideo(audioData);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.directsave_button_extract:
                saveAudio();
                break;
        }

    }
}
