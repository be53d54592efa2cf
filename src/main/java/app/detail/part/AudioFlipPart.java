/*
 * Offers no flip, a horizontal flip or a vertical flip, and on submit asks the presenter to
 * convert the item's video with the chosen mode. Each radio change posts a MediaEvent carrying the
 * mode on the default EventBus and also records the mode for submit. Submit does nothing but show
 * a toast until a flip mode has been picked.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.audio.edit.VideoConvertPresenter;
import app.editor.base.BaseEditView;
import event.MediaEvent;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class AudioFlipPart extends BaseEditView<VideoConvertPresenter> implements
        View.OnClickListener {
    
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    private RadioGroup flipGroup;
    private RadioButton normalButton;
    private RadioButton hflipButton;
    private RadioButton vflipButton;
    
    /**
     * Holds "hflip" or "vflip" after a flip choice. It is null before any choice and empty after
     * choosing normal, and both of those states block submit.
     */
    private String flipMode;
    
    private AudioExtractData audioData;
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_audio_flip);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            audioData = (AudioExtractData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            flipGroup = (RadioGroup) rootView.findViewById(R.id.flip_group);
            normalButton = (RadioButton) rootView.findViewById(R.id.rbtn_normal);
            hflipButton = (RadioButton) rootView.findViewById(R.id.rbtn_hflip);
            vflipButton = (RadioButton) rootView.findViewById(R.id.rbtn_vflip);
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(this);
            // The listener is attached only after the radio buttons are looked up, because it
            // compares the checked id against their ids.
            bindFlipListener();
        }   
    }
    
    private void bindFlipListener(){
        flipGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // An id that matches none of the three buttons leaves both flipMode and the event
                // untouched.
                if(normalButton.getId() == checkId){
                    sendFlipEvent("normal");
                    // an empty mode means nothing is flipped on submit
                    flipMode = "";
                }else if(hflipButton.getId() == checkId){
                    sendFlipEvent("hflip");
                    flipMode = "hflip";
                }else if(vflipButton.getId() == checkId){
                    sendFlipEvent("vflip");
                    flipMode = "vflip";
                }
            }
        });
    }
    
    private void sendFlipEvent(String mode){
        // Each event is built with the constructor arguments 2 and 7 and carries the mode in its
        // flip field. The default EventBus delivers it to whatever subscribers are registered.
        MediaEvent event = new MediaEvent(2, 7);
        event.flip = mode;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
    

    public int getLayoutRes() {
        return R.layout.view_audio_flip;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        
        int vId = v.getId();
        if(vId == R.id.btn_submit){
            submit();
        }
    }
    
    public void submit(){
        // TextUtils.isEmpty covers both the never-chosen null and the normal choice's empty
        // string, so either one shows a toast and returns before the presenter is called.
        if(TextUtils.isEmpty(flipMode)){
            showToast("不做镜像翻转", 4);
            return;
        }
        presenter.convertVideo(audioData, flipMode);
    }

}
