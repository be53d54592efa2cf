/*
 * Shows a single submit button for an image item; pressing it hands the item's ImageEditData to
 * the presenter's videoToGif. bindData stores the payload and inflates the stub, and submitAction
 * uses nothing from the layout except the button that triggers it.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.VideoGifPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class ImageEditPart extends BaseEditView<VideoGifPresenter> implements View.OnClickListener {

    protected ViewStub viewStub;
    private Button actionButton;
    private ImageEditData imageData;

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_image_edit);

        this.detailData = detailData;

        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null){
            // Any non-null payload is cast without a type check, so this part expects the detail
            // data to carry ImageEditData.
            imageData = (ImageEditData) this.detailData.getItemData().audioData;
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            actionButton = layoutView.findViewById(R.id.btn_submit);
            actionButton.setOnClickListener(this);
        }
    }

    public void submitAction(){
        // imageData is still null when the detail data had no payload, and in that case the
        // presenter receives null.
        presenter.videoToGif(imageData);
    }

    public int getLayoutId(){
        return R.layout.layout_part_image_edit;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.btn_submit){
            submitAction();
        }
    }
}
