/*
 * Adjusts the volume of the item's audio or video as a percentage. bindData resolves the path and
 * the "audio" or "video" type from the payload, inflates the stub, and configures the percentage
 * slider only when the file probes and has an audio stream. Each slider change sends the
 * percentage as a factor to presenter.setVolume. Submit checks the file again and sends the factor
 * as text to convertFile.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.MediaConvertPresenter;
import app.editor.base.BaseEditView;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputSeekLayout;

public class VolumeAdjustPart  extends BaseEditView<MediaConvertPresenter> implements View.OnClickListener, InputSeekLayout.OnDataChangeListener {

    protected ViewStub viewStub;
    private Button actionButton;
    private AudioData audioData;
    private InputSeekLayout volumeLayout;
    private String filePath;
    private String mediaType;

    private void initVolumeLayout(){
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        MediaInfo mediaInfo = new MediaInfo(filePath);
        if(mediaInfo.prepare() && mediaInfo.isHaveAudio()){
            // The "(%)" suffix marks the slider values as percentages, which later code divides by
            // 100.
            String title = activity.getResources().getString(R.string.title_audio_volume) + " (%):";
            volumeLayout.setup(title, 100, 0, 500);
            volumeLayout.setOnDataChangeListener(this);
        }else{
            showToast(activity.getResources().getString(R.string.toast_no_audio), 3);
        }
    }

    @Override
    public void onDataChanged(int originalValue, int minValue, int maxValue, boolean enable) {
        // Percent to factor: 150 gives 1.5, 500 gives 5.0, and 0 gives 0.0.
        float factor = originalValue / 100.0f;
        presenter.setVolume(factor, mediaType);
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_volume_adjust);

        this.detailData = detailData;

        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null){
            audioData = this.detailData.getItemData().audioData;

            if(audioData instanceof AudioEditData){
                filePath = ((AudioEditData) audioData).path;
                mediaType = "audio";
            }else if(audioData instanceof AudioExtractData){
                filePath = ((AudioExtractData) audioData).path;
                mediaType = "video";
            }
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            actionButton = layoutView.findViewById(R.id.btn_submit);
            actionButton.setOnClickListener(this);
            volumeLayout = layoutView.findViewById(R.id.input_seek_layout_volume);
            initVolumeLayout();
        }
    }

    public void submitVolume(){
        if(TextUtils.isEmpty(filePath)){
            showToast(activity.getResources().getString(R.string.toast_no_audio), 3);
            return;
        }

        MediaInfo mediaInfo = new MediaInfo(filePath);
        // Blocks only when the probe succeeds and reports no audio. If prepare fails, the
        // conversion is still requested.
        if(mediaInfo.prepare() && !mediaInfo.isHaveAudio()){
            showToast(activity.getResources().getString(R.string.toast_no_audio), 3);
            return;
        }

        int rangeFactor = volumeLayout.getData();
        float factor = rangeFactor / 100.0f;
        // String.valueOf on a float always includes a decimal point, so 100 percent is sent as
        // "1.0".
        String volumeFactor = String.valueOf(factor);
        presenter.convertFile(filePath, volumeFactor);
    }

    public int getLayoutId(){
        return R.layout.layout_part_volume_adjust;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.btn_submit){
            submitVolume();
        }
    }
}
