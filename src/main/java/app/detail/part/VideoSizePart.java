/*
 * Lets the user choose a target width and height for the item's video, with both inputs capped at
 * the video's displayed size, and submits them with the item config to the presenter's
 * onGridClick. bindData resolves the video data, inflates the layout and measures the file with
 * MediaInfo. Rotated videos have their dimensions swapped before they become the limits.
 * Submitting reads the current values from the FileSizeLayout into targetWidth and targetHeight
 * and forwards them.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.VideoGridPresenter;
import app.editor.base.BaseEditView;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.filesize.FileSizeLayout;

public class VideoSizePart extends BaseEditView<VideoGridPresenter> implements
        View.OnClickListener {

    
    protected ViewStub contentStub;
    
    private Button submitButton;
    private FileSizeLayout sizeLayout;
    
    private int targetWidth;
    private int targetHeight;
    
    private AudioExtractData audioData;
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_video_size);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            audioData = (AudioExtractData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                submitButton = (Button) rootView.findViewById(R.id.btn_submit);
                sizeLayout = (FileSizeLayout) rootView.findViewById(R.id.fsl);
                submitButton.setOnClickListener(this);
                loadMediaSize();
            }
            
        }   
    }

    public int getLayoutRes() {
        return R.layout.view_video_size;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        
        int vId = v.getId();
        if(vId == R.id.btn_submit){
            submitSize();
        }
    }
    
    private void submitSize(){
        targetWidth = sizeLayout.getWidthData();
        targetHeight = sizeLayout.getHeightData();
        // detailData comes from the base class, so a click expects bindData to have been given
        // non-null detail data.
        presenter.onGridClick(super.detailData.getConf(), targetWidth, targetHeight);
    }
    
    private void loadMediaSize(){
        if(audioData == null){
            return;
        }
        String path = audioData.path;
        if(TextUtils.isEmpty(path)){
            return; 
        }
        if(!TextUtils.isEmpty(path)){
            MediaInfo info = new MediaInfo(path);
            // The size fields are read only after prepare succeeds; a failed prepare leaves the
            // inputs' limits unset.
            if(info.prepare()) {
                int width = info.vWidth;
                int height = info.vHeight;
                float rotateAngle = info.vRotateAngle;
                // A video stored as 1920 by 1080 with rotation 90 plays upright as 1080 by 1920,
                // so the limits become 1080 wide and 1920 high.
                if(rotateAngle == 90 || rotateAngle == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                setSizeLimits(width, height);
            }
        }
        
    }
    
    /**
     * This method can also be called from outside. It re-checks the data and path and ignores any
     * size below 1, so a 0 by 0 measurement changes nothing.
     */
    public void setSizeLimits(int maxWidth, int maxHeight){
        if(audioData == null){
           return;
        }
        String path = audioData.path;
        if(TextUtils.isEmpty(path)){
           return; 
        }
        
        if(maxWidth < 1 || maxHeight <1){
            return;
        }
        sizeLayout.setMaxWidth(maxWidth, 1, maxWidth);
        sizeLayout.setMaxHeight(maxHeight, 1, maxHeight);
     }

}
