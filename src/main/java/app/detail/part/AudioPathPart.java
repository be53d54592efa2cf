/*
 * Inflates a panel whose submit button sends the path of the item's AudioExtractData to the
 * presenter's editVideo. bindData resolves audioData and wires the button, and onClick forwards
 * only taps with the btn_submit id.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.VideoEditPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class AudioPathPart extends BaseEditView<VideoEditPresenter> implements
        View.OnClickListener {

    
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    
    private AudioExtractData audioData;
    
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_audio_path);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // audioData is assigned only when every link of the detailData chain is present;
            // otherwise it stays null.
            audioData = (AudioExtractData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            // The stub must get its layout before inflate, because it inflates the resource it
            // holds at that point and can be inflated only once.
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                submitButton = (Button) rootView.findViewById(R.id.btn_submit);
                submitButton.setOnClickListener(this);
            }
            
        }   
    }



    public int getLayoutRes() {
        return R.layout.view_audio_path;
    }



    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        
        int vId = v.getId();
        if(vId == R.id.btn_submit){
            submitPath();
        }
    }

    
    private void submitPath(){
        // Only the path string reaches the presenter, not the data object; it is read from
        // audioData at tap time.
        presenter.editVideo(audioData.path);
    }
}
