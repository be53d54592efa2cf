/*
 * Inflates a FramesDisplayLayout and shows the frame image paths it is later given through
 * setFrames, hiding the layout when there are none.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import app.audio.edit.AudioListPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.framesdisplay.FramesDisplayLayout;

import java.util.ArrayList;

public class FramesPart extends BaseEditView<AudioListPresenter> {
    
    
    protected ViewStub contentStub;
    
    private FramesDisplayLayout framesLayout;
    
    private ArrayList<String> framePaths = new ArrayList<>();
    

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_frames_layout);
        super.detailData = detailData; 
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                framesLayout = (FramesDisplayLayout) rootView.findViewById(R.id.fdl);
            }
        }   
    }

    public int getLayoutRes() {
        return R.layout.view_frames;
    }

    /**
     * setFrames must be called after bindData, which is what assigns framesLayout.
     */
    public void setFrames(ArrayList<String> framesData){
        framesLayout.setData(framesData);
        // The data is handed over before this check, so the layout also receives a null or empty
        // list. Only a list with at least one path makes it VISIBLE; otherwise it is GONE and
        // takes no space.
        if(framesData != null && framesData.size() > 0){
            framesLayout.setVisibility(View.VISIBLE);
        }else{
            framesLayout.setVisibility(View.GONE);
        }
    }
}
