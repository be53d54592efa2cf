/*
 * Inflates a confirm panel into the detail screen and, when its submit button is tapped, hands the
 * item's AudioExtractData to the presenter's extractAudio. bindData must run first, since it fills
 * audioData and makes this class the button's click listener.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.AudioExtractPresenter4;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class AudioConfirmPart extends BaseEditView<AudioExtractPresenter4> implements
        View.OnClickListener {

    
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    
    private AudioExtractData audioData;
    
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_audio_confirm);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // The item's audioData is cast to AudioExtractData; if any link in the detailData
            // chain is null, audioData stays null and null is what submit passes on.
            audioData = (AudioExtractData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            // The layout has to be set before inflate, because a ViewStub inflates whichever
            // resource it holds at that moment and can be inflated only once.
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                submitButton = (Button) rootView.findViewById(R.id.btn_submit);
                submitButton.setOnClickListener(this);
            }
            
        }   
    }



    public int getLayoutRes() {
        return R.layout.view_audio_confirm;
    }



    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        
        int vId = v.getId();
        if(vId == R.id.btn_submit){
            submitAudio();
        }
    }

    
    private void submitAudio(){
        presenter.extractAudio(audioData);
    }
}
