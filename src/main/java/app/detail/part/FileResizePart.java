/*
 * Inflates a FileResizeLayout for the item's media file and exposes the frame rate and size the
 * user sets in it. bindData takes the file path from either an AudioExtractData or an
 * ImageEditData and hands it to the layout. Callers then read the user's choices through
 * currentFps and currentSize.
 */
package app.detail.part;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;

import app.audio.edit.MediaConfigPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.fileresize.FileResizeLayout;

public class FileResizePart extends BaseEditView<MediaConfigPresenter> { 
    
    
    protected ViewStub contentStub;
    
    private FileResizeLayout resizeLayout;
    
    private String mediaPath;
    
    private AudioData mediaData;
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_file_resize);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            mediaData = super.detailData.getItemData().audioData;
            // Only these two data types yield a path. Any other AudioData subtype leaves mediaPath
            // null, and that null is still passed to setData.
            if(mediaData instanceof AudioExtractData){
                mediaPath = ((AudioExtractData)mediaData).path;
            }else if(mediaData instanceof ImageEditData){
                mediaPath = ((ImageEditData)mediaData).path;
            }
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                resizeLayout = (FileResizeLayout) rootView.findViewById(R.id.frl);
                resizeLayout.setData(mediaPath);
            }
        }   
    }

    public int getLayoutRes() {
        return R.layout.view_file_resize;
    }
    
    /**
     * Both getters read straight from the layout, so they rely on bindData having inflated it.
     */
    public Integer currentFps(){
        return resizeLayout.getFps();
    }
    
    /**
     * The returned Pair is raw, so callers must cast its elements themselves.
     */
    public Pair currentSize(){
        return resizeLayout.getSize();
    }

}
