/*
 * Lets the user choose a playback speed for the item's audio or video and start an audio
 * extraction at that speed. bindData records the path and tags it "audio" for AudioEditData or
 * "video" for AudioExtractData. It then inflates the stub and configures the stepped slider once
 * the file probes successfully. Slider moves post a MediaEvent through the EventBus carrying the
 * step multiplied by speedFactor. Submitting passes that same speed, together with the path and
 * type, to extractAudioFromFiles.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.VideoToAudioPresenter;
import app.editor.base.BaseEditView;
import event.MediaEvent;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.TextSeekLayout;

public class SpeedAdjustPart extends BaseEditView<VideoToAudioPresenter> implements View.OnClickListener, TextSeekLayout.ValueChangeListener {

    protected ViewStub viewStub;
    private Button actionButton;
    private AudioData audioData;
    private TextSeekLayout speedLayout;
    /**
     * Static and shared by all instances. At 0.25, step 4 gives 1.0 and step 8 gives 2.0.
     */
    public static float speedFactor = 0.25f;
    private String filePath;
    private String mediaType;

    private void initSpeedLayout(){
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        MediaInfo mediaInfo = new MediaInfo(filePath);
        if(mediaInfo.prepare()){
            String title = activity.getResources().getString(R.string.title_edit_speed);
            if("video".equals(mediaType)){
                title = activity.getResources().getString(R.string.title_edit_speed);
            }
            speedLayout.setup(title, 4, 1, 8, speedFactor);
            speedLayout.setOnDataChangeListener(this);

            // Only warns: the slider is still configured, so a file without audio can still be
            // submitted.
            if(!mediaInfo.isHaveAudio()){
                showToast(activity.getResources().getString(R.string.toast_no_audio), 4);
            }
        }
    }

    @Override
    public void onValueChanged(int originalValue, int factor, int offset, boolean fromUser) {
        // Kept as a float with no truncation, so step 3 gives 0.75.
        float ratio = originalValue * speedFactor;
        MediaEvent mediaEvent = new MediaEvent(1, 5);
        mediaEvent.speed = ratio;
        org.greenrobot.eventbus.EventBus.getDefault().post(mediaEvent);
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_speed_adjust);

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
            speedLayout = layoutView.findViewById(R.id.textSeekLayout_speed);
            initSpeedLayout();
        }
    }

    public void submitSpeed(){
        if(TextUtils.isEmpty(filePath)){
            // Reached when the payload was neither audio nor extract data, or carried no path.
            showToast(activity.getResources().getString(R.string.toast_no_audio), 3);
            return;
        }

        // The local variable shadows the static field; the class-qualified name reads the static
        // factor.
        float speedFactor = speedLayout.getData() * SpeedAdjustPart.speedFactor;
        presenter.extractAudioFromFiles(filePath, mediaType, speedFactor);
    }

    public int getLayoutId(){
        return R.layout.layout_part_speed_adjust;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.btn_submit){
            submitSpeed();
        }
    }
}
