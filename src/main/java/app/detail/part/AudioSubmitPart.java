/*
 * Inflates a submit panel and, when btn_submit is tapped, passes the item's AudioExtractData to
 * the presenter's onExtractClick. bindData must run before any click, since it both resolves
 * audioData and attaches this class as the button's click listener.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.AudioExtractPresenter3;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class AudioSubmitPart extends BaseEditView<AudioExtractPresenter3> implements
        View.OnClickListener {

    
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    
    private AudioExtractData audioData;
    
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_audio_submit);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // The cast assumes the item's audioData is an AudioExtractData. If any link in the
            // chain is null, the field stays null and null is passed on submit.
            audioData = (AudioExtractData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                submitButton = (Button) rootView.findViewById(R.id.btn_submit);
                submitButton.setOnClickListener(this);
            }
            
        }   
    }



    public int getLayoutRes() {
        return R.layout.view_audio_submit;
    }



    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        
        // Comparing ids lets one listener serve any view it is attached to, but only btn_submit
        // triggers anything.
        int vId = v.getId();
        if(vId == R.id.btn_submit){
            submitAudio();
        }
    }

    
    private void submitAudio(){
        presenter.onExtractClick(audioData);
    }
}
