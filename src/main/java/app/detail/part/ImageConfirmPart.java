/*
 * Inflates a confirm panel whose submit button passes the item's ImageEditData to the presenter's
 * saveGif. bindData resolves the image data and wires the button, and onClick routes only
 * btn_submit taps to submitImage.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.ImageGifPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class ImageConfirmPart extends BaseEditView<ImageGifPresenter> implements
        View.OnClickListener {
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    
    private ImageEditData imageData;
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_image_confirm);
        super.detailData = detailData;
        if(super.detailData != null && super.detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // Here the item's audioData field is cast to ImageEditData rather than to an audio
            // type. It stays null if any link in the chain is null.
            imageData = (ImageEditData) super.detailData.getItemData().audioData;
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

    
    private void submitImage(){
        // imageData is read when the button is tapped, so it is whatever bindData stored.
        presenter.saveGif(imageData);
    }
    

    public int getLayoutRes() {
        return R.layout.view_image_confirm;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        int vid = v.getId();
        if(vid == R.id.btn_submit){
            submitImage();
        }
    }

}
