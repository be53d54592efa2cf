/*
 * Inflates a submit panel that passes the item's ImageEditData to the presenter's
 * onImageConvertClick when btn_submit is tapped. bindData resolves the data and wires the button.
 * submitImage is public, so it can also be triggered without a tap.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.ImageToVideoPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class ImageSubmitPart extends BaseEditView<ImageToVideoPresenter> implements
        View.OnClickListener {
    
    protected ViewStub contentStub;
    
    private Button submitButton;
    
    private ImageEditData imageData;
    

    @Override
    public void bindData(Activity activity, View view,
            DetailDataBuilder.DetailData detailData) {
        contentStub = (ViewStub) view.findViewById(R.id.stub_image_submit);
        super.detailData = detailData;
        if(detailData != null && detailData.getItemData() != null && super.detailData.getItemData().audioData != null){
            // For this part the item's audioData field holds image data, so it is cast to
            // ImageEditData. It stays null when any link in the chain is missing.
            imageData = (ImageEditData) super.detailData.getItemData().audioData;
        }
        if(contentStub != null){
            contentStub.setLayoutResource(getLayoutRes());
            View rootView = contentStub.inflate();
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(this);
        }
    }

    
    public void submitImage(){
        presenter.onImageConvertClick(imageData);
    }
    

    public int getLayoutRes() {
        return R.layout.view_image_submit;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        // Only the btn_submit id leads to a submit; taps on other views are ignored.
        int vid = v.getId();
        if(vid == R.id.btn_submit){
            submitImage();
        }
    }

}
