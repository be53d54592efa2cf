/*
 * Lets the user pick a target width and height for the item's image, capped at the image's
 * displayed size, and submits them with the item config to the presenter's onGifClick. bindData
 * resolves the image data, inflates the layout and reads the image size through MediaInfoReader.
 * That size, with width and height swapped for a sideways rotation, becomes the limit of both
 * inputs. On submit, the current values are read from the FileSizeLayout into targetWidth and
 * targetHeight before the call.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.ImageToGifPresenter;
import app.editor.base.BaseEditView;
import app.media.MediaInfoReader;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.filesize.FileSizeLayout;

public class ImageSizePart extends BaseEditView<ImageToGifPresenter> implements
        View.OnClickListener {

    
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    private FileSizeLayout sizeLayout;
    
    private int targetWidth;
    private int targetHeight;
    
    private ImageEditData imageData;
    
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_image_size);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            imageData = (ImageEditData) super.detailData.getItemData().audioData;
        }
        
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            if(rootView != null){
                submitButton = (Button) rootView.findViewById(R.id.btn_submit);
                sizeLayout = (FileSizeLayout) rootView.findViewById(R.id.fsl);
                submitButton.setOnClickListener(this);
                loadImageSize();
            }
            
        }   
    }

    public int getLayoutRes() {
        return R.layout.view_image_size;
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
        // detailData is dereferenced here, so a click expects bindData to have received non-null
        // detail data.
        presenter.onGifClick(super.detailData.getConf(), targetWidth, targetHeight);
    }
    
    private void loadImageSize(){
        if(imageData == null){
            return;
        }
        String path = imageData.path;
        if(TextUtils.isEmpty(path)){
            return; 
        }
        if(!TextUtils.isEmpty(path)){
            MediaInfoReader.MediaSize mediaSize = MediaInfoReader.getInstance().getMediaSize(path);
            if(mediaSize != null) {
                int width = mediaSize.width;
                int height = mediaSize.height;
                float rotateAngle = mediaSize.rotation;
                // A 90 or 270 degree rotation means the picture is shown on its side. A stored
                // 1920 by 1080 size therefore becomes 1080 by 1920 before the limits are set.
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
     * This method is public, so a caller may set the limits directly. The same null-data,
     * empty-path and below-1 checks apply in that case.
     */
    public void setSizeLimits(int maxWidth, int maxHeight){
        if(imageData == null){
           return;
        }
        String path = imageData.path;
        if(TextUtils.isEmpty(path)){
           return; 
        }
        
        // Any dimension below 1 leaves the inputs with whatever limits they already had.
        if(maxWidth < 1 || maxHeight <1){
            return;
        }
        
        sizeLayout.setMaxWidth(maxWidth, 1, maxWidth);
        sizeLayout.setMaxHeight(maxHeight, 1, maxHeight);
     }

}
